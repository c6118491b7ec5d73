/*
 * Binds a YAML configuration to one file so callers load and save it without passing the path;
 * both log a warning through the plugin logger instead of throwing.
 */
package evrenia.com.minesweeper.core;

import java.io.File;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * ファイルに紐付いた設定.
 */
public class Configuration extends YamlConfiguration {
    private final File file;

    public Configuration(File file) {
        this.file = file;
    }

    /**
     * Reads the file when it exists. A failed read is logged and leaves the configuration empty.
     */
    public void load() {
        // A missing file is not an error; the configuration simply stays empty.
        if (!file.exists()) {
            return;
        }
        try {
            load(file);
        } catch (Exception e) {
            MainPlugin.LOGGER.log(Level.WARNING, "Failed to load " + file, e);
        }
    }

    public void save() {
        try {
            save(file);
        } catch (Exception e) {
            MainPlugin.LOGGER.log(Level.WARNING, "Failed to save " + file, e);
        }
    }

    public void setProperty(String path, Object value) {
        set(path, value);
    }
}
