/*
 * Lets a player enter a stage by id: the id is looked up in Main, an idle stage is started, and
 * the player is teleported to the stage's spawn. Checks run in order (player sender, exactly one
 * argument, known id), and the first to fail sends its translated error and ends the command;
 * every path returns true.
 */
package evrenia.com.minesweeper.command;

import java.util.List;

import evrenia.com.minesweeper.Main;
import evrenia.com.minesweeper.core.I18n;
import evrenia.com.minesweeper.core.MainPlugin;
import evrenia.com.minesweeper.core.Stage;
import evrenia.com.minesweeper.core.SubCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * 参加コマンド
 */
public class JoinCommand implements SubCommand {
    private MainPlugin plugin;

    public JoinCommand(MainPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "join";
    }

    /**
     * No permission is named for this subcommand.
     */
    @Override
    public String getPermission() {
        return null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(I18n.tl("error.player"));
            return true;
        }
        if (args.length != 1) {
            sender.sendMessage(I18n.tl("error.args.length"));
            return true;
        }
        // The plugin is cast to Main, which holds the stages; an unknown id gives null.
        Stage stage = ((Main) plugin).getStage(args[0]);
        if (stage == null) {
            sender.sendMessage(I18n.tl("error.notfound.gameid"));
            return true;
        }
        // The same as right-clicking the stage's sign.
        if (!stage.isStarted()) {
            // A running stage is not restarted, so a later player is only teleported into the game
            // already under way.
            stage.start();
        }
        ((Player) sender).teleport(stage.getSpawn());
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return InfoCommand.completeGameIds(plugin, args);
    }
}
