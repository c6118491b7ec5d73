/*
 * Starts a named stage on an admin's request and confirms with the same status line the list
 * command prints. Unlike join it accepts any sender, console included, never teleports, and calls
 * start even when the stage is already running.
 */
package evrenia.com.minesweeper.command.admin;

import java.util.List;

import evrenia.com.minesweeper.Main;
import evrenia.com.minesweeper.command.InfoCommand;
import evrenia.com.minesweeper.core.I18n;
import evrenia.com.minesweeper.core.MainPlugin;
import evrenia.com.minesweeper.core.Stage;
import evrenia.com.minesweeper.core.SubCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * ステージ開始コマンド
 * <p>
 * minesweeper admin start [id]
 */
public class StartCommand implements SubCommand {
    private MainPlugin plugin;

    public StartCommand(MainPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "start";
    }

    /**
     * AdminCommand already asks for "minesweeper.admin".
     */
    @Override
    public String getPermission() {
        return null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(I18n.tl("error.args.length"));
            return true;
        }
        Stage game = ((Main) plugin).getStage(args[0]);
        if (game == null) {
            sender.sendMessage(I18n.tl("error.notfound.gameid"));
        } else {
            // With no isStarted check, a running stage is started again; the tests use this
            // command to begin each game and to restart one that has ended.
            game.start();
            sender.sendMessage(I18n.tl("msg.stage", game.getId(), I18n.tl("msg.started")));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Stage ids complete as for join and info.
        return InfoCommand.completeGameIds(plugin, args);
    }
}
