/*
 * Base class for the plugin: on enable it registers itself as an event listener, makes the data
 * folder, starts I18n with the "ja" locale and loads config.yml; on disable it saves the
 * configuration and shuts I18n down. The Bukkit config methods are redirected to that
 * Configuration.
 */
package evrenia.com.minesweeper.core;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * プラグインメインクラス.
 */
public abstract class MainPlugin extends JavaPlugin implements Listener {
    protected static final Logger LOGGER = Logger.getLogger(MainPlugin.class.getSimpleName());
    private transient Configuration configuration;
    private transient I18n i18n;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        // Stage must be registered before the configuration loads so stored stages deserialize as
        // Stage objects.
        ConfigurationSerialization.registerClass(Stage.class);
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }
        i18n = new I18n(this);
        i18n.onEnable();
        i18n.updateLocale("ja");
        configuration = new Configuration(new File(this.getDataFolder(), "config.yml"));
        configuration.load();
    }

    @Override
    public void onDisable() {
        if (configuration != null) {
            configuration.save();
        }
        if (i18n != null) {
            i18n.onDisable();
        }
    }

    @Override
    public FileConfiguration getConfig() {
        return configuration;
    }

    @Override
    public void saveConfig() {
        configuration.save();
    }

    @Override
    public void reloadConfig() {
        configuration.load();
    }
}
