/*
 * Routes a command to subcommands kept by name: the first argument picks one, its permission is
 * checked, and it receives the remaining arguments; tab completion follows the same path.
 * Subclasses fill the table in init, which the constructor calls. Being a SubCommand itself, a
 * root can be registered under another root.
 */
package evrenia.com.minesweeper.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * サブコマンドを束ねるコマンド. The first argument names the subcommand, which gets the rest.
 */
public abstract class RootCommandExecutor implements SubCommand {
    protected MainPlugin plugin;
    /**
     * Insertion order is the order names are listed in errors and completions, e.g. admin, join,
     * list, info; a repeated name replaces the earlier command.
     */
    private final Map<String, SubCommand> subCommands = new LinkedHashMap<>();

    public RootCommandExecutor(MainPlugin plugin) {
        this.plugin = plugin;
        // init runs before the subclass's field initialisers, so it must not rely on the
        // subclass's own fields.
        this.init();
    }

    /**
     * Registers the subcommands with addSubCommand.
     */
    public abstract void init();

    public void addSubCommand(SubCommand command) {
        subCommands.put(command.getName(), command);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // No argument and an unknown word both answer with every registered name, whatever the
        // sender may use.
        SubCommand sub = args.length > 0 ? subCommands.get(args[0]) : null;
        if (sub == null) {
            sender.sendMessage(I18n.tl("error.notfound.command", String.join(", ", subCommands.keySet())));
            return true;
        }
        if (!canUse(sender, sub)) {
            sender.sendMessage(I18n.tl("error.permission"));
            return true;
        }
        // The subcommand's own name is dropped: "join a" reaches JoinCommand as ["a"].
        return sub.onCommand(sender, command, label, Arrays.copyOfRange(args, 1, args.length));
    }

    /**
     * The first argument completes to the subcommands the sender may use; later ones are completed
     * by the named subcommand.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> result = new ArrayList<>();
        if (args.length == 1) {
            for (SubCommand sub : subCommands.values()) {
                if (canUse(sender, sub) && sub.getName().startsWith(args[0])) {
                    result.add(sub.getName());
                }
            }
        } else if (args.length > 1) {
            SubCommand sub = subCommands.get(args[0]);
            if (sub != null && canUse(sender, sub)) {
                return sub.onTabComplete(sender, command, alias, Arrays.copyOfRange(args, 1, args.length));
            }
        }
        return result;
    }

    private boolean canUse(CommandSender sender, SubCommand sub) {
        return sub.getPermission() == null || sender.hasPermission(sub.getPermission());
    }
}
