// Stands in for the Bukkit API.
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public final class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> CLASSES = new HashMap<>();

    static {
        registerClass(Location.class);
        registerClass(Vector.class);
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        CLASSES.put(clazz.getName(), clazz);
    }

    /** Calls the static deserialize(Map) of the class named by the "==" key. */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        try {
            Class<?> clazz = CLASSES.get(args.get(SERIALIZED_TYPE_KEY));
            // Only a static deserialize(Map) is tried, while Bukkit also accepts a static
            // valueOf(Map) or a constructor taking a Map.
            return (ConfigurationSerializable) clazz.getMethod("deserialize", Map.class).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot deserialize " + args.get(SERIALIZED_TYPE_KEY), e);
        }
    }
}
