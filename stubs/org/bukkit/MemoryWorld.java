// Stand-in for a server's world: blocks, chunks and entities held in memory.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class MemoryWorld implements World {
    private final Environment environment;
    private final File folder;
    private final Map<String, Integer> blocks = new HashMap<>();
    private final Map<String, Chunk> chunks = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    MemoryWorld(Environment environment, File folder) {
        this.environment = environment;
        this.folder = folder;
        folder.mkdirs();
    }

    public String getName() { return folder.getName(); }
    public Environment getEnvironment() { return environment; }
    public File getWorldFolder() { return folder; }
    /**
     * Here every chunk ever touched, through getChunkAt or getBlockAt, stays listed as loaded;
     * Bukkit unloads chunks.
     */
    public Chunk[] getLoadedChunks() { return chunks.values().toArray(new Chunk[0]); }
    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    /**
     * A block never set reads type 0 here, where a real world returns whatever generation placed
     * there.
     */
    public Block getBlockAt(int x, int y, int z) {
        getChunkAt(x >> 4, z >> 4);
        String key = x + " " + y + " " + z;
        return new Block() {
            public int getTypeId() { return blocks.getOrDefault(key, 0); }
            public boolean setTypeId(int type) { blocks.put(key, type); return true; }
            public Location getLocation() { return new Location(MemoryWorld.this, x, y, z); }
        };
    }

    public Chunk getChunkAt(int cx, int cz) {
        return chunks.computeIfAbsent(cx + " " + cz, key -> new Chunk() {
            public World getWorld() { return MemoryWorld.this; }
            public Block getBlock(int x, int y, int z) { return getBlockAt(cx * 16 + x, y, cz * 16 + z); }
            public Entity[] getEntities() { return entities.stream().filter(e -> e.getLocation().getChunk() == this).toArray(Entity[]::new); }
        });
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        Location at = new Location(this, loc.getX(), loc.getY(), loc.getZ());
        Entity e = new MemoryEntity(type, at);
        entities.add(e);
        return e;
    }

    private static class MemoryEntity implements Entity {
        private final EntityType type;
        private final Location location;

        MemoryEntity(EntityType type, Location location) { this.type = type; this.location = location; }

        public EntityType getType() { return type; }
        public Location getLocation() { return location; }
        public World getWorld() { return location.getWorld(); }
    }
}
