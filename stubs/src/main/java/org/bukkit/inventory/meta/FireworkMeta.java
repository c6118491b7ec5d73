// Stands in for the Bukkit API. Fireworks are the renderer's business: the meta keeps nothing.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public class FireworkMeta {
    public void setPower(int power) {
    }

    public void addEffect(FireworkEffect effect) {
    }
}
