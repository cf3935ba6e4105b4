// Stand-in for Bukkit's Enderman.
package org.bukkit.entity;

public interface Enderman extends Entity {
}
