// Stands in for the Bukkit API.
package org.bukkit.util;

/**
 * Offers only corner construction and containment, though Bukkit's BoundingBox is also mutable.
 */
public class BoundingBox {
    private final Vector min;
    private final Vector max;

    private BoundingBox(Vector min, Vector max) {
        this.min = min;
        this.max = max;
    }

    public static BoundingBox of(Vector corner1, Vector corner2) {
        return new BoundingBox(
                new Vector(Math.min(corner1.getX(), corner2.getX()), Math.min(corner1.getY(), corner2.getY()), Math.min(corner1.getZ(), corner2.getZ())),
                new Vector(Math.max(corner1.getX(), corner2.getX()), Math.max(corner1.getY(), corner2.getY()), Math.max(corner1.getZ(), corner2.getZ())));
    }

    public boolean contains(double x, double y, double z) {
        return x >= min.getX() && x < max.getX() && y >= min.getY() && y < max.getY() && z >= min.getZ() && z < max.getZ();
    }
}
