// Stands in for the Bukkit API. Fireworks are the renderer's business: detonate only prints.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework implements Entity {
    private final Location location;
    private FireworkMeta meta = new FireworkMeta();

    public Firework(Location location) {
        this.location = location;
    }

    public FireworkMeta getFireworkMeta() {
        return meta;
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta;
    }

    public void detonate() {
        System.out.println("firework at " + location.toVector());
    }
}
