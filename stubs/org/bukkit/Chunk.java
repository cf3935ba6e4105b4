// Stand-in for Bukkit's Chunk.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface Chunk {
    World getWorld();
    Block getBlock(int x, int y, int z);
    Entity[] getEntities();
}
