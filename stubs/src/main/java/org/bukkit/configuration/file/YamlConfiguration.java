// Stands in for the Bukkit API. Values go through SnakeYAML; serializable objects become maps with a "==" class key.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public void load(File file) throws IOException {
        values.clear();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Object loaded = new Yaml().load(reader);
            if (loaded != null) {
                // Nested maps stay plain maps under their top-level key, where Bukkit turns them
                // into sections reachable by dotted paths.
                values.putAll((Map<String, Object>) read(loaded));
            }
        }
    }

    /**
     * Unlike Bukkit, this does not create missing parent folders, so saving into a data folder
     * that does not exist yet throws.
     */
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(write(values), writer);
        }
    }

    private static Object write(Object value) {
        if (value instanceof ConfigurationSerializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, value.getClass().getName());
            map.putAll(((ConfigurationSerializable) value).serialize());
            return write(map);
        }
        return each(value, YamlConfiguration::write);
    }

    private static Object read(Object value) {
        Object result = each(value, YamlConfiguration::read);
        if (result instanceof Map && ((Map<?, ?>) result).containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
            return ConfigurationSerialization.deserializeObject((Map<String, ?>) result);
        }
        return result;
    }

    /** Applies f to each value of a map or element of a list, into a new mutable one. */
    private static Object each(Object value, UnaryOperator<Object> f) {
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(k, f.apply(v)));
            return map;
        }
        if (value instanceof List) {
            return ((List<?>) value).stream().map(f).collect(Collectors.toCollection(ArrayList::new));
        }
        return value;
    }
}
