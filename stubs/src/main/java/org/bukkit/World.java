// Stands in for the Bukkit API. Explosions and entities are the renderer's business: they only print.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
    }

    /**
     * Only prints and returns true, where Bukkit's explosion damages blocks and entities.
     */
    public boolean createExplosion(Location loc, float power) {
        System.out.println("explosion at " + loc.toVector());
        return true;
    }

    /**
     * Ignores the type and always gives a Firework.
     */
    public Entity spawnEntity(Location loc, EntityType type) {
        return new Firework(loc);
    }
}
