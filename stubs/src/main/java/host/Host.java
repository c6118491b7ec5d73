// Stands in for the Bukkit server: loads the plugin jar, then turns typed player actions into commands and events.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Host {
    public final Server server = new Server();
    public final World world = server.createWorld("world");
    public final Player player = new Player(new Location(world, 0, 64, 0));
    public final Economy economy = new MemoryEconomy();
    public final JavaPlugin plugin;

    /** Reads plugin.yml through the loader, creates its main class and enables it in pluginsFolder/name. */
    public Host(ClassLoader loader, File pluginsFolder) throws Exception {
        Bukkit.setServer(server);
        server.getServicesManager().register(Economy.class, economy);
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(pluginsFolder, (String) description.get("name")),
                ((Map<String, Object>) description.get("commands")).keySet());
        // Only onEnable is called; a Bukkit server calls onLoad before it.
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        URL jar = new File(args[0]).toURI().toURL();
        Host host = new Host(new URLClassLoader(new URL[] {jar}, Host.class.getClassLoader()), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.act(line);
        }
        host.plugin.onDisable();
    }

    /** Carries out one typed player action. */
    public void act(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "tab" -> System.out.println(command(player, line.substring("tab /".length()), true));
            case "tp" -> player.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Float.parseFloat(words[4]), 0));
            case "op", "deop" -> player.setOp(words[0].equals("op"));
            case "sign" -> {
                Block block = block(words);
                block.setType(Material.OAK_WALL_SIGN);
                String[] lines = Arrays.copyOf((line.split(" ", 5)[4] + "|||").split("\\|", -1), 4);
                SignChangeEvent event = new SignChangeEvent(block, player, lines);
                if (call(event)) {
                    Sign sign = block.getState();
                    for (int i = 0; i < lines.length; i++) {
                        sign.setLine(i, event.getLines()[i]);
                    }
                    sign.update();
                }
            }
            case "break" -> {
                Block block = block(words);
                if (call(new BlockBreakEvent(block, player))) {
                    // An uncancelled break only turns the block to air; a real server also handles
                    // drops.
                    block.setType(Material.AIR);
                }
            }
            case "place" -> {
                Block block = block(words);
                if (call(new BlockPlaceEvent(block, player))) {
                    block.setType(Material.valueOf(words[4]));
                }
            }
            // The interaction event is fired and nothing follows, cancelled or not; a server would
            // go on to use the item or block.
            case "click" -> call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words)));
            case "look" -> {
                Block block = block(words);
                boolean sign = block.getType() == Material.OAK_WALL_SIGN;
                System.out.println(block.getType() + (sign ? " " + String.join("|", block.getState().getLines()) : ""));
            }
            default -> {
                if (line.startsWith("/")) {
                    command(player, line.substring(1), false);
                }
            }
        }
    }

    /** Runs a command line (without its slash) for the sender, or with tab returns its completions. */
    public List<String> command(CommandSender sender, String line, boolean tab) {
        String[] words = tab ? line.split(" ", -1) : line.split(" ");
        PluginCommand command = plugin.getCommand(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (tab) {
            // The executor is cast to TabExecutor and asked directly; Bukkit's PluginCommand would
            // try a set tab completer first and fall back to online player names.
            return ((TabExecutor) command.getExecutor()).onTabComplete(sender, command, words[0], args);
        } else {
            command.getExecutor().onCommand(sender, command, words[0], args);
        }
        return List.of();
    }

    private Block block(String[] words) {
        return world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** Fires the event and tells whether it went through uncancelled. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return !event.isCancelled();
    }

    /** The economy provider that Vault finds: a balance per player, starting at 0. */
    static class MemoryEconomy implements Economy {
        private final Map<OfflinePlayer, Double> balances = new HashMap<>();

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player, 0.0);
        }

        @Override
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            balances.put(player, getBalance(player) + amount);
            return new EconomyResponse(true);
        }

        @Override
        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            if (amount > getBalance(player)) {
                return new EconomyResponse(false);
            }
            balances.put(player, getBalance(player) - amount);
            return new EconomyResponse(true);
        }
    }
}
