// Stands in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** Called by the host before onEnable, with what plugin.yml names. */
    public final void init(Server server, File dataFolder, Collection<String> commandNames) {
        this.server = server;
        this.dataFolder = dataFolder;
        commandNames.forEach(name -> commands.put(name, new PluginCommand()));
    }

    @Override
    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * These three are abstract here, so the plugin must implement them, while Bukkit's own
     * versions handle config.yml in the data folder.
     */
    public abstract FileConfiguration getConfig();

    public abstract void saveConfig();

    public abstract void reloadConfig();
}
