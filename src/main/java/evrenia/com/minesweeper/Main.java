/*
 * Runs the minesweeper game: it keeps the stages read from the "stages" config entry, registers
 * the "minesweeper" root command with its four subcommands, and turns block events into game
 * actions. Inside a started stage's area only sand and red sand may be broken. Breaking sand over
 * TNT ends the game, breaking the last cell clears it, and any other safe cell pays a small
 * reward. Right-clicking sand swaps it with red sand for a fee. Wall signs tagged "[minesweeper]"
 * with a stage id on the second line link to a stage, and right-clicking one starts that stage and
 * teleports the player. The stage list is written back on disable.
 */
package evrenia.com.minesweeper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import evrenia.com.minesweeper.command.AdminCommand;
import evrenia.com.minesweeper.command.InfoCommand;
import evrenia.com.minesweeper.command.JoinCommand;
import evrenia.com.minesweeper.command.ListCommand;
import evrenia.com.minesweeper.core.Configuration;
import evrenia.com.minesweeper.core.Economy;
import evrenia.com.minesweeper.core.I18n;
import evrenia.com.minesweeper.core.MainPlugin;
import evrenia.com.minesweeper.core.RootCommandExecutor;
import evrenia.com.minesweeper.core.Stage;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * マインスイーパーのメインクラス.
 */
public final class Main extends MainPlugin {
    /**
     * Every event handler and lookup walks this list in order, and it is stored back under
     * "stages" on disable.
     */
    private List<Stage> stages;
    /**
     * Null when no Vault economy provider is registered; each payment below checks for that, and
     * sand toggling is then unavailable.
     */
    private Economy economy;

    @Override
    public void onEnable() {
        // Must run first: the base class registers Stage for deserialization and loads the
        // configuration that the next line reads.
        super.onEnable();
        stages = (List<Stage>) getConfig().get("stages");
        if (stages == null) {
            // Starts empty when the configuration holds no stages.
            stages = new ArrayList<>();
        }
        economy = Economy.create(this);

        // Builds the root command inline; init registers the four subcommands and getName gives
        // the root name.
        getCommand("minesweeper").setExecutor(new RootCommandExecutor(this) {
            @Override
            public void init() {
                this.addSubCommand(new AdminCommand(Main.this));
                this.addSubCommand(new JoinCommand(Main.this));
                this.addSubCommand(new ListCommand(Main.this));
                this.addSubCommand(new InfoCommand(Main.this));
            }

            @Override
            public String getName() {
                return "minesweeper";
            }

            @Override
            public String getPermission() {
                return null;
            }
        });
    }

    @Override
    public void onDisable() {
        // The base class saves the configuration first; the current stage list is then stored
        // under "stages" and saved again, so stages added while running persist.
        super.onDisable();
        ((Configuration) getConfig()).setProperty("stages", stages);
        ((Configuration) getConfig()).save();
    }

    public List<Stage> getGames() {
        return stages;
    }

    /**
     * Linear search by exact, case-sensitive id; it returns the first match or null, so callers
     * must check for null.
     */
    public Stage getStage(String id) {
        for (int i = 0; i < stages.size(); i++) {
            Stage g = stages.get(i);
            if (g.getId().equals(id)) {
                return g;
            }
        }
        return null;
    }

    /**
     * Replaces a stage with the same id or appends a new one; a replaced stage moves to the end of
     * the list. Removing inside the loop is fine because the method returns right after.
     */
    public void addStage(Stage game) {
        for (int i = 0; i < stages.size(); i++) {
            Stage g = stages.get(i);
            if (g.getId().equals(game.getId())) {
                stages.remove(g);
                stages.add(game);
                return;
            }
        }
        stages.add(game);
    }


    @EventHandler
    public void onBlockBreakEvent(BlockBreakEvent event) {
        // A wall sign tagged "[minesweeper]" whose second line names a known stage is unlinked
        // from that stage and the break is allowed; any other block, including unmatched signs,
        // falls through to the arena check.
        if (event.getBlock() != null) {
            if (event.getBlock().getBlockData() != null) {
                if (event.getBlock().getBlockData() instanceof WallSign) {
                    Sign sign = (Sign) event.getBlock().getState();
                    String[] lines = sign.getLines();
                    if (lines.length > 2) {
                        String tag = trim(lines[0]);
                        if (tag.equals("[minesweeper]")) {
                            String id = trim(lines[1]);
                            Stage stage = getStage(id);
                            if (stage != null) {
                                stage.removeSign(event.getBlock().getLocation());
                                return;
                            }
                        }
                    }
                }
            }
        }

        Location loc = event.getBlock().getLocation();
        // Only the first started stage whose area holds the block handles the event.
        for (Iterator<Stage> ite = stages.iterator(); ite.hasNext();) {
            Stage g = ite.next();
            if (g.isStarted()
                    && g.getGameArea().contains(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ())) {
                // Sand is an unopened cell, and red sand is what a right-click toggle turns sand
                // into; both can be dug.
                if (event.getBlock().getType().equals(Material.SAND)
                        || event.getBlock().getType().equals(Material.RED_SAND)) {
                    Location underLoc = event.getBlock().getLocation().add(0, -1, 0);
                    // TNT one block below marks a mine. The penalty scales with the bomb count:
                    // with 8 bombs, 5 * 8 = 40 is withdrawn, capped at the player's balance.
                    if (underLoc.getBlock().getType().equals(Material.TNT)) {
                        // GameOver
                        if (economy != null) {
                            economy.withdraw(event.getPlayer(), 5 * g.getBoms().size());
                        }
                        g.gameOver(event.getPlayer(), event.getBlock().getLocation());
                    } else if (g.checkLastBlock(event.getBlock().getLocation())) {
                        // GameClear
                        if (economy != null) {
                            economy.deposit(event.getPlayer(), 5 * g.getBoms().size());
                        }
                        g.gameClear(event.getPlayer(), event.getBlock().getLocation());
                    } else {
                        // Normal.
                        if (economy != null) {
                            // Every other safe cell pays a flat 5.
                            economy.deposit(event.getPlayer(), 5);
                        }
                    }
                } else {
                    // not check
                    event.setCancelled(true);
                }
                return;
            }
        }
    }

    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent event) {
        Location loc = event.getBlock().getLocation();
        for (Iterator<Stage> ite = stages.iterator(); ite.hasNext();) {
            Stage g = ite.next();
            if (g.isStarted()
                    && g.getGameArea().contains(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ())) {
                // No block may be placed anywhere inside a started stage's area.
                event.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler
    public void onSignChangeEvent(SignChangeEvent event) {
        String[] lines = event.getLines();
        if (lines.length > 1) {
            String tag = trim(lines[0]);
            String id = trim(lines[1]);
            if (tag.equals("[minesweeper]") || tag.equals("[ms]")) {
                Stage stage = getStage(id);
                if (stage != null) {
                    event.setLine(0, "[minesweeper]");
                    event.setLine(2, stage.isStarted() ? I18n.tl("msg.started") : I18n.tl("msg.stoped"));
                    stage.updateSign();
                    stage.addSign(event.getBlock().getLocation());
                }
            }
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Block clickedBlock = event.getClickedBlock();
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && clickedBlock != null
                && clickedBlock.getBlockData() != null) {
            // Right-clicking a linked wall sign starts the stage if it is not running and
            // teleports the player to its spawn.
            if (clickedBlock.getBlockData() instanceof WallSign) {
                Sign sign = (Sign) clickedBlock.getState();
                String[] lines = sign.getLines();

                if (lines.length > 1) {
                    String tag = trim(lines[0]);
                    String id = trim(lines[1]);
                    if (tag.equals("[minesweeper]")) {
                        Stage stage = getStage(id);
                        if (stage != null) {
                            if (!stage.isStarted()) {
                                stage.start();
                            }
                            event.getPlayer().teleport(stage.getSpawn());
                        }
                    }
                }
                // Returns for every wall sign, linked or not, so signs never reach the toggle
                // code.
                return;
            }

            // Action Block
            Location loc = clickedBlock.getLocation();
            for (Iterator<Stage> ite = stages.iterator(); ite.hasNext();) {
                Stage g = ite.next();
                if (g.isStarted()
                        && g.getGameArea().contains(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ())
                        && (clickedBlock.getType().equals(Material.SAND)
                        || clickedBlock.getType().equals(Material.RED_SAND))) {
                    // Each toggle costs 1. With no economy, or when the payment fails, the block
                    // is left as is and the event is not cancelled.
                    if (economy != null && economy.spend(event.getPlayer(), 1)) {
                        if (clickedBlock.getType().equals(Material.SAND)) {
                            clickedBlock.setType(Material.RED_SAND);
                        } else if (clickedBlock.getType().equals(Material.RED_SAND)) {
                            clickedBlock.setType(Material.SAND);
                        }
                        // Cancelling stops the click's normal effect once the block has been
                        // swapped.
                        event.setCancelled(true);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Strips surrounding whitespace and then any newline characters so sign text compares exactly;
     * e.g. " [ms] " becomes "[ms]".
     */
    public static String trim(String s) {
        return s.trim().replace("\n", "");
    }
}
