/*
 * Prints one translated line per stage held by Main, giving its id and whether it is running, e.g.
 * "a: ゲーム中" or "b: 停止中". Any sender may use it, console included, since nothing is cast to Player.
 */
package evrenia.com.minesweeper.command;

import java.util.ArrayList;
import java.util.List;

import evrenia.com.minesweeper.Main;
import evrenia.com.minesweeper.core.I18n;
import evrenia.com.minesweeper.core.MainPlugin;
import evrenia.com.minesweeper.core.Stage;
import evrenia.com.minesweeper.core.SubCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * 一覧コマンド
 */
public class ListCommand implements SubCommand {
    private MainPlugin plugin;

    public ListCommand(MainPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "list";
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
        // Any argument at all is refused with the argument-count message.
        if (args.length != 0) {
            sender.sendMessage(I18n.tl("error.args.length"));
            return true;
        }
        for (Stage game : ((Main) plugin).getGames()) {
            // The id and the chosen state text fill the first and second placeholders of
            // msg.stage.
            sender.sendMessage(I18n.tl("msg.stage", game.getId(), game.isStarted() ? I18n.tl("msg.started") : I18n.tl("msg.stoped")));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return new ArrayList<>();
    }
}
