// Stand-in for Bukkit's World.
package org.bukkit;

import java.io.File;
import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {
    /**
     * Bukkit's Environment also has NETHER.
     */
    enum Environment { NORMAL, THE_END }

    String getName();
    Environment getEnvironment();
    File getWorldFolder();
    Block getBlockAt(int x, int y, int z);
    Chunk getChunkAt(int x, int z);
    Chunk[] getLoadedChunks();
    List<Entity> getEntities();
    Entity spawnEntity(Location loc, EntityType type);
}
