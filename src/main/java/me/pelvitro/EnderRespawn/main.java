package me.pelvitro.EnderRespawn;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class main extends JavaPlugin implements Listener {

    private static int DistanceSquared;
    private static FileConfiguration FC;
    private static HashMap<String, ArrayList<Vector>> Crystals = new HashMap<>();

    public void onEnable() {
        FC = this.getConfig();
        FolderSetup();
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    void onEntityTeleport(final EntityTeleportEvent event) {
        if (!event.isCancelled()) {
            if (event.getEntityType().equals(EntityType.ENDERMAN)) {//Check if the creature is an enderman
                Entity E = event.getEntity();
                if (!E.getWorld().getEnvironment().equals(World.Environment.THE_END)) { return; }//Check if the enderman is in the end
                // For each stored spot within range and with no crystal on it, a new crystal is
                // spawned; spots out of range or already holding a crystal are passed over.
                Spots: for (Vector V : Crystals.get(E.getWorld().getName())) {//Get all crystals locations in the world
                    // DistanceSquared holds the squared range, so this compares squared lengths; a range
                    // of 5 gives 25, and a spot 4 blocks away (16) counts as close.
                    if (V.distanceSquared(E.getLocation().toVector()) > DistanceSquared) { continue; }//Check if the crystal is close to the enderman
                    for (Entity e : V.toLocation(E.getWorld()).getChunk().getEntities()) {//Get entities in the spot's chunk
                        if (e.getType().equals(EntityType.ENDER_CRYSTAL)) {//Check for crystal
                            Location eL = e.getLocation();//Get crystal location
                            if (eL.getBlockX() == V.getBlockX() && eL.getBlockY() == V.getBlockY() && eL.getBlockZ() == V.getBlockZ()) { continue Spots; }//If a crystal is already at this location, it isn't supposed to respawn
                        }
                    }
                    Hatcher(V.toLocation(E.getWorld()));//Respawn Ender Crystal
                }
            }
        }
    }

    void Hatcher(Location L) {
        // The stored spot is a block corner; adding half a block on X and Z centres the crystal on
        // the block. This changes L itself, so later uses of L see the centred point.
        L.getWorld().spawnEntity(L.add(.5,0,.5), EntityType.ENDER_CRYSTAL);//Create a crystal
        if (FC.getBoolean("Dragon respawn")) {//Check if the dragon is supposed to respawn
            // Each crystal in the world lowers the count by one, and the dragon spawns only when
            // the count reaches exactly zero. One crystal beyond the number of stored spots leaves
            // it at minus one, and then no dragon spawns.
            int sum = Crystals.get(L.getWorld().getName()).size();//Get the number of crystal locations in the world
            for (Entity E : L.getWorld().getEntities()) {//Check for ender dragon and all crystals
                if (E.getType().equals(EntityType.ENDER_CRYSTAL)) {//Check for crystal
                    sum = sum - 1;//Subtract from sum
                } else if (E.getType().equals(EntityType.ENDER_DRAGON)) {//Check for dragon
                    return;//If yes, return
                }
            }
            if (sum == 0) {//Check if every crystal location has a crystal
                Block egg = FindDragonEgg(L.getWorld());//Get the ender dragon egg
                Location L2;
                if (egg != null) {//Check if ender dragon egg exists
                    egg.setTypeId(0);//Remove the egg
                    L2 = egg.getLocation();//Get the location of the egg
                } else {//If egg not found
                    // L already carries the half-block offset from spawning the crystal, so the
                    // dragon appears 10 blocks above that centred point.
                    L2 = L.add(0,10,0);//Get location of last crystal and add 10 to the Y to rebuild ender dragon
                }
                L2.getWorld().spawnEntity(L2, EntityType.ENDER_DRAGON);//Create dragon
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    void onChunkPopulate(final ChunkPopulateEvent event) {
        Chunk C = event.getChunk();
        World w = C.getWorld();
        if (w.getEnvironment().equals(World.Environment.THE_END)) {
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 128; y++) {
                    for (int z = 0; z < 16; z++) {
                        // Every bedrock block in a freshly populated End chunk is saved as a
                        // crystal spot, and only Y values 0 to 127 are scanned.
                        if (C.getBlock(x, y, z).getTypeId() == 7) {//Bedrock marks a crystal spawner
                            AddCrystalSpawnerLocationToFile(C.getBlock(x, y, z).getLocation());
                        }
                    }
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    void onWorldLoad(final WorldLoadEvent event) {
        // The file must exist before it is read; otherwise the read only logs a warning and the
        // world keeps an empty list.
        CheckFile(event.getWorld());
        CrystalLocationsToRAM(event.getWorld());
    }

    void FolderSetup() {
        for (World w : Bukkit.getWorlds()) {//For each world
            if (w.getEnvironment().equals(World.Environment.THE_END)) {//Check if it's an end world
                CheckFile(w);//Create files for a world if needed
                CrystalLocationsToRAM(w);//Read the world's crystal locations, as a world load does
            }
        }
        if (!FC.isSet("Dragon respawn")) {//Check if option is set
            FC.set("Dragon respawn", true);
        }
        if (!FC.isSet("Distance from crystal to rebuild")) {//Check if option is set
            FC.set("Distance from crystal to rebuild", 5);
        }
        // The range is squared once here so the teleport check can use distanceSquared without a
        // square root.
        DistanceSquared = (int) Math.pow(FC.getInt("Distance from crystal to rebuild"), 2);//Use option to set variable
        // Saving writes the filled-in defaults to disk so the options show up in the config file.
        saveConfig();
        reloadConfig();
    }

    Block FindDragonEgg(World w) {
        for (Chunk C : w.getLoadedChunks()) {//Get loaded chunks
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 128; y++) {
                    for (int z = 0; z < 16; z++) {
                        // Only loaded chunks are searched, so an egg in an unloaded chunk is not
                        // found and the fallback spot is used.
                        if (C.getBlock(x, y, z).getTypeId() == 122) {//Check each block for a dragon egg
                            return C.getBlock(x, y, z);//Return
                        }
                    }
                }
            }
        }
        return null;
    }

    void CheckFile(World w) {//Create a text file for a specific world
        try {
            final File F = new File(w.getWorldFolder(), "EnderCrystalLocations.txt");
            if (!F.exists()) {
                F.createNewFile();
            }
        } catch (IOException ex) {
            Bukkit.getLogger().log(Level.WARNING, "[EnderRespawn] Failed to create a file containg the locations of the Ender Crystals.", ex);
        }
    }

    void AddCrystalSpawnerLocationToFile(Location L) {
        // The spot is kept in memory and also appended to the file, so it survives restarts.
        Crystals.computeIfAbsent(L.getWorld().getName(), k -> new ArrayList<>()).add(L.toVector());//Add the location to the Hash Map
        final File F = new File(L.getWorld().getWorldFolder(), "EnderCrystalLocations.txt");
        try (FileWriter FW = new FileWriter(F, true)) {//If IOException occurs try with resources will close FW
            FW.write(L.getBlockX() + " " + L.getBlockY() + " " + L.getBlockZ() + "\n");
        } catch (IOException ex) {
            Bukkit.getLogger().log(Level.WARNING, "[EnderRespawn] Failed to write to the file containg the locations of the Ender Crystals.", ex);
        }
    }

    void CrystalLocationsToRAM(World w) {
        // Any list already held for this world is replaced, so whatever is in the file is the full
        // set after a load.
        Crystals.put(w.getName(), new ArrayList<Vector>());//Creates a key with an empty list for the world
        File F = new File(w.getWorldFolder(), "EnderCrystalLocations.txt");
        try (Scanner S = new Scanner(F)) {//Try with resources will close S
            String line;
            String[] Values;
            Vector V;
            while (S.hasNextLine()) {//While the scanners has a next line...
                line = S.nextLine();
                Values = line.split(" ");
                // Each line must be three integers split by single spaces, as
                // AddCrystalSpawnerLocationToFile writes them; a badly formed line throws and
                // is not caught here.
                V = new Vector(Integer.valueOf(Values[0]), Integer.valueOf(Values[1]), Integer.valueOf(Values[2]));//Create a vector on location in the file
                Crystals.get(w.getName()).add(V);//Add the vector to the world's list
            }
        } catch (FileNotFoundException ex) {
            Bukkit.getLogger().warning("[EnderRespawn] Could not find 'EnderCrystalLocations.txt' in " + w.getName() + "'s world folder.");
        }
    }
}
