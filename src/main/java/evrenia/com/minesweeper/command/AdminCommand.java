/*
 * Groups the create and start admin subcommands under the name "admin", gated by the
 * "minesweeper.admin" permission, and is registered as a subcommand of the root command.
 */
package evrenia.com.minesweeper.command;

import evrenia.com.minesweeper.command.admin.CreateCommand;
import evrenia.com.minesweeper.command.admin.StartCommand;
import evrenia.com.minesweeper.core.MainPlugin;
import evrenia.com.minesweeper.core.RootCommandExecutor;

/**
 * 管理コマンド
 * <ul>
 * <li>minesweeper admin create</li>
 * <li>minesweeper admin start</li>
 * </ul>
 */
public class AdminCommand extends RootCommandExecutor {

    public AdminCommand(MainPlugin plugin) {
        super(plugin);
    }

    @Override
    public void init() {
        // Each admin subcommand receives the same plugin instance.
        this.addSubCommand(new CreateCommand(plugin));
        this.addSubCommand(new StartCommand(plugin));
    }

    @Override
    public String getName() {
        return "admin";
    }

    @Override
    public String getPermission() {
        return "minesweeper.admin";
    }

}
