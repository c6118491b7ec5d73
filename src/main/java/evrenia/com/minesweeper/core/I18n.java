/*
 * Holds one active translator in a static field so any code can call tl without a reference;
 * onEnable installs it and onDisable clears it.
 */
package evrenia.com.minesweeper.core;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.bukkit.plugin.Plugin;

/**
 * メッセージの国際化. Messages come from the bundle "messages" in the plugin jar.
 */
public class I18n {
    private static I18n instance;
    private final Plugin plugin;
    private ResourceBundle bundle;

    public I18n(Plugin plugin) {
        this.plugin = plugin;
    }

    public void onEnable() {
        instance = this;
    }

    public void onDisable() {
        instance = null;
    }

    public void updateLocale(String locale) {
        bundle = ResourceBundle.getBundle("messages", Locale.forLanguageTag(locale), plugin.getClass().getClassLoader());
    }

    public static String tl(String key, Object... args) {
        // Needs onEnable and then updateLocale to have run, since the instance and bundle start
        // null; args fill the pattern's {0}, {1} placeholders.
        return MessageFormat.format(instance.bundle.getString(key), args);
    }
}
