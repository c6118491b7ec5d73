/*
 * Builds a new stage of the given width and height around the admin player, prepares it and
 * registers it with Main under the given id. Both sizes are parsed before anything is built, so a
 * bad number leaves no stage behind, and the stage is only added after init, so a lookup by id
 * never finds it unprepared.
 */
package evrenia.com.minesweeper.command.admin;

import java.util.ArrayList;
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
 * ステージ作成コマンド
 * <p>
 * minesweeper admin create [id] [width] [height]
 */
public class CreateCommand implements SubCommand {
    private MainPlugin plugin;

    public CreateCommand(MainPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "create";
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
        // The stage is built in front of the player, so the console cannot create one.
        if (!(sender instanceof Player)) {
            sender.sendMessage(I18n.tl("error.player"));
            return true;
        }
        // Exactly id, width and height: "create b 4" is refused.
        if (args.length != 3) {
            sender.sendMessage(I18n.tl("error.args.length"));
            return true;
        }
        int width;
        int height;
        // Sizes are not range-checked here; zero or negative values reach Stage.create as given.
        try {
            width = Integer.parseInt(args[1]);
            height = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            sender.sendMessage(I18n.tl("error.number"));
            return true;
        }

        // Stage.create works from the player's position and facing; in the tests a 4x4 stage gets
        // a bedrock floor and wall around glass cells.
        Stage stage = Stage.create((Player) sender, args[0], width, height);
        stage.init();
        ((Main) plugin).addStage(stage);
        sender.sendMessage(I18n.tl("msg.created", args[0]));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return new ArrayList<>();
    }
}
