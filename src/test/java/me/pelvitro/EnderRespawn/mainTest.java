/*
 * Runs the EnderRespawn plugin on the in-memory stub server and checks the crystals, dragons and
 * files that result. Each test calls start first. It makes a new temporary folder and Server,
 * writes the End world's spot file and, if given, the plugin config, and creates the End world
 * before loading the plugin, so no listener hears that world's load event. write, read and
 * teleport all work through the folder and server fields that start sets. teleport fires the
 * events by hand, and found lists what appeared.
 */
package me.pelvitro.EnderRespawn;

import static java.util.Arrays.asList;
import static org.bukkit.World.Environment.*;
import static org.bukkit.entity.EntityType.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class mainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File folder;
    private Server server;

    // A new server whose End world holds these spots and loads before the plugin
    World start(String spots, String config) throws Exception {
        folder = tmp.newFolder();
        write("world_the_end/EnderCrystalLocations.txt", spots);
        if (config != null) { write("plugins/EnderRespawn/config.yml", config); }
        server = new Server(folder);
        World end = server.createWorld("world_the_end", THE_END);
        server.loadPlugin();
        return end;
    }

    void write(String path, String text) throws Exception {
        new File(folder, path).getParentFile().mkdirs();
        Files.write(new File(folder, path).toPath(), text.getBytes());
    }

    List<String> read(String path) throws Exception {
        return Files.readAllLines(new File(folder, path).toPath());
    }

    void teleport(World w, double x, double z, boolean cancelled) {
        Location at = new Location(w, x, 64, z);
        // The enderman stays in the world and only its position counts, always at y 64 like the
        // spots below. A cancelled event is still delivered, because the stub server calls every
        // matching handler.
        EntityTeleportEvent event = new EntityTeleportEvent(w.spawnEntity(at, ENDERMAN));
        event.setCancelled(cancelled);
        server.callEvent(event);
    }

    /**
     * Coordinates print as doubles, so a crystal in the middle of block 3 64 3 reads 3.5 64.0 3.5.
     */
    List<String> found(World w, EntityType type) {
        return w.getEntities().stream().filter(e -> e.getType() == type)
            .map(e -> e.getLocation().getX() + " " + e.getLocation().getY() + " " + e.getLocation().getZ()).collect(Collectors.toList());
    }

    @Test
    public void enableFillsOrKeepsConfigAndReadsSpotsOfLoadedEndWorld() throws Exception {
        World end = start("3 64 3\n", null);
        // With no config file present, enabling writes both defaults.
        assertEquals(asList("Dragon respawn: true", "Distance from crystal to rebuild: 5"), read("plugins/EnderRespawn/config.yml"));
        // An enderman at x 7 is 4 from the spot's x 3, inside the default distance of 5, so the
        // empty spot gets a crystal.
        teleport(end, 7, 3, false);
        assertEquals(asList("3.5 64.0 3.5"), found(end, ENDER_CRYSTAL));
        // A config already written is kept: distance 2 and no dragon.
        end = start("3 64 3\n", "Distance from crystal to rebuild: 2\nDragon respawn: false\n");
        teleport(end, 6, 3, false);
        // x 6 lies beyond a distance of 2, while x 5 next is within it.
        assertEquals(asList(), found(end, ENDER_CRYSTAL));
        teleport(end, 5, 3, false);
        assertEquals(1, found(end, ENDER_CRYSTAL).size());
        // Every spot has its crystal, yet with respawn off no dragon appears.
        assertEquals(asList(), found(end, ENDER_DRAGON));
    }

    @Test
    public void populatedEndChunkRecordsItsBedrock() throws Exception {
        World end = start("", null);
        World overworld = server.createWorld("world", NORMAL);
        // fresh_end belongs to a second Server with no listeners, yet its populate event below
        // still goes to the first server's listeners.
        World fresh = new Server(folder).createWorld("fresh_end", THE_END);//Its load event not yet seen
        for (World w : asList(end, overworld, fresh)) {
            w.getBlockAt(17, 0, 2).setTypeId(7);
            w.getBlockAt(20, 64, 5).setTypeId(7);
            // Chunk 1,0 spans x 16 to 31 and z 0 to 15, so both type 7 blocks lie in it.
            server.callEvent(new ChunkPopulateEvent(w.getChunkAt(1, 0)));
            teleport(w, 22, 5, false);
        }
        assertEquals(asList("17 0 2", "20 64 5"), read("world_the_end/EnderCrystalLocations.txt"));
        // The enderman at 22,5 is 2 from 20 64 5 but far below or above 17 0 2 in height, so only
        // the first spot gets a crystal.
        assertEquals(asList("20.5 64.0 5.5"), found(end, ENDER_CRYSTAL));
        assertEquals(asList("17 0 2", "20 64 5"), read("fresh_end/EnderCrystalLocations.txt"));
        // The overworld's file exists but holds no line.
        assertEquals(asList(), read("world/EnderCrystalLocations.txt"));
    }

    @Test
    public void worldLoadReadsItsSpots() throws Exception {
        start("", null);
        // Written after enabling, so only this world's own load event can bring the spot in.
        write("second_end/EnderCrystalLocations.txt", "3 64 3\n");
        World second = server.createWorld("second_end", THE_END);
        teleport(second, 4, 3, false);
        assertEquals(asList("3.5 64.0 3.5"), found(second, ENDER_CRYSTAL));
    }

    @Test
    public void teleportFillsEachEmptySpotInRange() throws Exception {
        World end = start("100 64 100\n15 64 3\n13 64 3\n", null);
        // This crystal fills spot 15,3, so only 13,3 needs one: both are within 5 of x 17, while
        // 100,100 is far out.
        end.spawnEntity(new Location(end, 15.5, 64, 3.5), ENDER_CRYSTAL);
        // A cancelled teleport places nothing.
        teleport(end, 17, 3, true);
        assertEquals(1, found(end, ENDER_CRYSTAL).size());
        teleport(end, 17, 3, false);
        assertEquals(asList("15.5 64.0 3.5", "13.5 64.0 3.5"), found(end, ENDER_CRYSTAL));
    }

    @Test
    public void dragonRespawnsAboveLastCrystalOrAtEggOnceEverySpotHasItsCrystal() throws Exception {
        World end = start("3 64 3\n40 64 40\n", null);
        teleport(end, 4, 3, false);
        teleport(end, 41, 40, false);
        // The dragon appears 10 above the crystal that completed the set: 64 + 10 = 74, at 40.5,
        // 40.5.
        assertEquals(asList("40.5 74.0 40.5"), found(end, ENDER_DRAGON));
        end = start("3 64 3\n", null);
        // With a type 122 block at 0 70 0, the dragon spawns on that block instead and the block
        // is cleared to 0.
        end.getBlockAt(0, 70, 0).setTypeId(122);
        teleport(end, 4, 3, false);
        assertEquals(asList("0.0 70.0 0.0"), found(end, ENDER_DRAGON));
        assertEquals(0, end.getBlockAt(0, 70, 0).getTypeId());
        end = start("3 64 3\n", null);
        // A dragon already alive means no second one.
        end.spawnEntity(new Location(end, 0, 80, 0), ENDER_DRAGON);
        teleport(end, 4, 3, false);
        assertEquals(1, found(end, ENDER_DRAGON).size());
    }
}
