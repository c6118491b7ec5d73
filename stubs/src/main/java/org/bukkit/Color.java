// Stands in for the Bukkit API. Colours are the renderer's business: only the constant the plugin names.
package org.bukkit;

public final class Color {
    public static final Color LIME = new Color();
}
