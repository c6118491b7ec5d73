// Stands in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.WallSign;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    String[] lines = {"", "", "", ""};

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        this.lines = new String[] {"", "", "", ""};
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public BlockData getBlockData() {
        return type == Material.OAK_WALL_SIGN ? new WallSign() { } : new BlockData() { };
    }

    /**
     * Always gives a Sign, even for a block that is not a sign, unlike Bukkit, whose getState
     * gives a state matching the block's type.
     */
    public Sign getState() {
        return new Sign(this);
    }
}
