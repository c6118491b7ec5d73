// Stands in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String path) {
        return values.get(path);
    }

    /**
     * Paths are flat keys here, while Bukkit nests dotted paths.
     */
    public void set(String path, Object value) {
        values.put(path, value);
    }
}
