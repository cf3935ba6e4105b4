// Stand-in for Bukkit's Vector.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector {
    /**
     * Immutable here; Bukkit's Vector has setters and in-place arithmetic.
     */
    private final double x, y, z;

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public double distanceSquared(Vector o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
    public Location toLocation(World world) { return new Location(world, x, y, z); }
}
