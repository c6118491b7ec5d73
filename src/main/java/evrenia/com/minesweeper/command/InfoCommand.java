/*
 * Implements the "info" subcommand: given exactly one stage id, it looks the stage up through Main
 * and sends the id, the min and max corners and whether the game is running as one multi-line
 * message. Tab completion offers stage ids that match the typed prefix.
 */
package evrenia.com.minesweeper.command;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import evrenia.com.minesweeper.Main;
import evrenia.com.minesweeper.core.I18n;
import evrenia.com.minesweeper.core.MainPlugin;
import evrenia.com.minesweeper.core.Stage;
import evrenia.com.minesweeper.core.SubCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * 情報コマンド
 */
public class InfoCommand implements SubCommand {
    private MainPlugin plugin;

    public InfoCommand(MainPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "info";
    }

    @Override
    public String getPermission() {
        return null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Anything but exactly one argument is answered with an error message.
        if (args.length != 1) {
            sender.sendMessage(I18n.tl("error.args.length"));
            return true;
        }
        String gameId = args[0];

        // Assumes the plugin is Main, where the stage list lives.
        Stage game = ((Main) plugin).getStage(gameId);
        if (game == null) {
            sender.sendMessage(I18n.tl("error.notfound.gameid"));
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("id:").append(gameId).append("\n");
            builder.append("min:").append(game.getMinVec()).append("\n");
            builder.append("max:").append(game.getMaxVec()).append("\n");
            builder.append("game:").append((game.isStarted() ? I18n.tl("msg.started") : I18n.tl("msg.stoped"))).append("\n");
            sender.sendMessage(builder.toString());
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return completeGameIds(plugin, args);
    }

    /**
     * Completes only the first argument. The prefix match is case-sensitive: with ids "alpha" and
     * "beta", "a" yields ["alpha"], an empty argument yields both, and any other argument count
     * yields an empty list.
     */
    public static List<String> completeGameIds(MainPlugin plugin, String[] args) {
        List<Stage> games = ((Main) plugin).getGames();
        List<String> gameNames = games.stream().map(g -> g.getId()).collect(Collectors.toList());

        if (args.length == 1) {
            if (args[0].length() > 0) {
                return gameNames.stream().filter(s -> s.startsWith(args[0])).collect(Collectors.toList());
            } else {
                return gameNames;
            }
        }
        return new ArrayList<>();
    }
}
