/*
 * Runs the plugin end to end through Host: each test gets a fresh host with the plugin enabled in
 * a temporary plugins folder and an op player who has already created the 4x4 stage "a". Actions
 * are typed as the host reads them; what they print is compared with the Japanese message texts,
 * and block types, the stage's recorded locations and the economy balance are checked against the
 * game's rules.
 */
package evrenia.com.minesweeper;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import evrenia.com.minesweeper.core.Stage;
import host.Host;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plugin as the host loads it. The player stands at 0,64,0 facing +Z, so stage "a" (4x4) has
 * its cells at x -4..-1, z 0..3: numbers or TNT at y 62, sand at y 63.
 */
class MainTest {
    /**
     * JUnit makes a new empty folder per test; the restart test reuses it so the second host reads
     * what the first one saved.
     */
    @TempDir
    File plugins;
    Host host;
    Main main;

    @BeforeEach
    void setUp() throws Exception {
        host = new Host(getClass().getClassLoader(), plugins);
        main = (Main) host.plugin;
        run("op", "/minesweeper admin create a 4 4");
    }

    /** Carries out the actions in the host and returns what they printed. */
    private String run(String... actions) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The host prints messages and tab lists to System.out, so it is swapped for a buffer;
        // finally restores it even when an action throws.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            for (String action : actions) {
                host.act(action);
            }
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private Material type(int x, int y, int z) {
        return host.world.getBlockAt(x, y, z).getType();
    }

    private static String at(Location l) {
        return " " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ();
    }

    private double balance() {
        return host.economy.getBalance(host.player);
    }

    private Stage started() {
        run("/minesweeper admin start a");
        return main.getStage("a");
    }

    @Test
    void stagesAndSignsComeBackAfterRestart() throws Exception {
        // A sign with [ms] and a registers to stage a; disabling the plugin is what leaves stages
        // and signs in the folder for the second host.
        run("sign 3 64 3 [ms]|a");
        main.onDisable();
        Host restarted = new Host(getClass().getClassLoader(), plugins);
        Stage stage = ((Main) restarted.plugin).getStage("a");
        assertEquals("-4.0,62.0,0.0", stage.getMinVec().toString());
        // The restored sign must point at the new host's world, since Location equality compares
        // worlds by identity.
        assertEquals(List.of(new Location(restarted.world, 3, 64, 3)), stage.getSigns());
    }

    @Test
    void createBuildsTheArena() {
        assertNotNull(main.getStage("a"));
        for (int x = -5; x <= 0; x++) {
            for (int z = -1; z <= 4; z++) {
                boolean cell = x > -5 && x < 0 && z > -1 && z < 4;
                for (int y = 61; y <= 65; y++) {
                    // Bedrock floor at y 61 and a bedrock wall ring from 61 to 65; inside, glass
                    // at 62 with air above.
                    Material expected = y == 61 || !cell ? BEDROCK : y == 62 ? GLASS : AIR;
                    assertEquals(expected, type(x, y, z), x + "," + y + "," + z);
                }
            }
        }
    }

    @Test
    void startLaysBombsNumbersAndSand() {
        Stage stage = started();
        Material[] numbers = {WHITE_CONCRETE_POWDER, WHITE_CONCRETE, ORANGE_CONCRETE, MAGENTA_CONCRETE,
            LIGHT_BLUE_CONCRETE, YELLOW_CONCRETE, LIME_CONCRETE, PINK_CONCRETE, GRAY_CONCRETE};
        List<Location> bombs = new ArrayList<>();
        for (int z = 0; z < 4; z++) {
            for (int x = -4; x < 0; x++) {
                assertEquals(SAND, type(x, 63, z));
                if (type(x, 62, z) == TNT) {
                    bombs.add(host.world.getBlockAt(x, 62, z).getLocation());
                    continue;
                }
                int n = 0;
                // The 3x3 sweep also covers the cell itself, which is not TNT here, and the
                // bedrock wall, so only bombs are counted; numbers[n] is the block for n
                // neighbours.
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        n += type(x + dx, 62, z + dz) == TNT ? 1 : 0;
                    }
                }
                assertEquals(numbers[n], type(x, 62, z));
            }
        }
        assertEquals(bombs, stage.getBoms());
        assertTrue(stage.isStarted());
    }

    @Test
    void joinStartsTheStageAndTeleports() {
        run("/minesweeper join a");
        Stage stage = main.getStage("a");
        assertTrue(stage.isStarted());
        assertEquals(stage.getSpawn(), host.player.getLocation());
    }

    @Test
    void listAndInfoShowEachStage() {
        String out = run("tp 20 64 0 0", "/minesweeper admin create b 4 4", "/minesweeper admin start a",
                "/minesweeper list", "/minesweeper info b");
        // Stage b is built around x 20 so the two arenas are apart; list shows a running and b
        // stopped, and info b begins with id:b.
        assertTrue(out.contains("a: ゲーム中\nb: 停止中\nid:b\n"), out);
        assertTrue(out.contains("game:停止中"), out);
    }

    @Test
    void tabCompletesSubcommandsAndStageIds() {
        // One printed list per tab; a trailing space gives an empty last word that matches every
        // name, and after deop admin is no longer offered.
        assertEquals("[admin, join, list, info]\n[join]\n[a]\n[a]\n[join, list, info]\n", run("tab /minesweeper ",
                "tab /minesweeper j", "tab /minesweeper admin start ", "tab /minesweeper info ", "deop", "tab /minesweeper "));
    }

    @Test
    void signStartsTheStageAndBreakingItUnregistersIt() {
        // The [ms] line is rewritten to [minesweeper] followed by the id and state; look prints
        // the block type and the four lines joined by |.
        assertEquals("OAK_WALL_SIGN [minesweeper]|a|停止中|\n", run("sign 5 64 5 [ms]|a", "look 5 64 5"));
        run("click 5 64 5");
        Stage stage = main.getStage("a");
        assertTrue(stage.isStarted());
        assertEquals(stage.getSpawn(), host.player.getLocation());
        assertEquals("OAK_WALL_SIGN [minesweeper]|a|ゲーム中|\n", run("look 5 64 5"));
        run("break 5 64 5");
        assertTrue(stage.getSigns().isEmpty());
    }

    @Test
    void safeDigPaysAndBombCostsUpToTheBalance() {
        Stage stage = started();
        run("break" + at(stage.getSands().get(0)));
        assertEquals(5, balance());
        host.economy.depositPlayer(host.player, 95);
        // The sand lies one block above its bomb, so y + 1 digs the sand over a bomb.
        run("break" + at(stage.getBoms().get(0).clone().add(0, 1, 0)));
        assertFalse(stage.isStarted());
        // From 100, a bomb ends the game and costs 5 per bomb: with 3 bombs, 100 - 15 = 85.
        assertEquals(100 - 5 * stage.getBoms().size(), balance());

        started();
        host.economy.withdrawPlayer(host.player, balance() - 1);
        run("break" + at(stage.getBoms().get(0).clone().add(0, 1, 0)));
        assertEquals(0, balance());
    }

    @Test
    void diggingTheLastSafeCellClearsTheGame() {
        Stage stage = started();
        List<Location> sands = stage.getSands();
        for (int i = 0; i < sands.size() - 1; i++) {
            run("break" + at(sands.get(i)));
        }
        assertTrue(stage.isStarted());
        assertEquals(5 * (sands.size() - 1), balance());
        run("break" + at(sands.get(sands.size() - 1)));
        assertFalse(stage.isStarted());
        // Clearing adds 5 per bomb: e.g. 13 sands and 3 bombs give 5 * (12 + 3) = 75.
        assertEquals(5 * (sands.size() - 1 + stage.getBoms().size()), balance());
        for (Location bomb : stage.getBoms()) {
            assertEquals(DIAMOND_ORE, bomb.getBlock().getType());
        }
    }

    @Test
    void onlySandMayChangeInAStartedStage() {
        started();
        // Inside a running stage a placement above the cells and a break of a number block are
        // cancelled; a placement far outside goes through.
        run("place -4 64 0 GLASS", "break -4 62 0", "place 10 64 10 GLASS");
        assertEquals(AIR, type(-4, 64, 0));
        assertNotEquals(AIR, type(-4, 62, 0));
        assertEquals(GLASS, type(10, 64, 10));
    }

    @Test
    void rightClickTogglesSandForOne() {
        started();
        // Each toggle costs 1, so 2 pays for setting and clearing the red-sand mark and the third
        // click is refused.
        host.economy.depositPlayer(host.player, 2);
        run("click -4 63 0");
        assertEquals(RED_SAND, type(-4, 63, 0));
        run("click -4 63 0");
        assertEquals(SAND, type(-4, 63, 0));
        assertEquals("所持金が足りません\n", run("click -4 63 0"));
        assertEquals(SAND, type(-4, 63, 0));
    }

    @Test
    void mistakesGetTheirMessages() {
        // One line per mistake, in order: missing id, unknown id, non-numeric size, unknown
        // subcommand, and start refused after deop.
        String out = run("/minesweeper info", "/minesweeper info x", "/minesweeper admin create b x 4",
                "/minesweeper nothing", "deop", "/minesweeper admin start a");
        assertEquals("引数の数が正しくありません\nステージが見つかりません\n幅と高さは数値で指定してください\n"
                + "サブコマンドを指定してください: admin, join, list, info\n権限がありません\n", out);
        assertNull(main.getStage("b"));
        assertFalse(main.getStage("a").isStarted());

        StringBuilder console = new StringBuilder();
        // A non-player sender holding every permission, as a console would, is refused by join and
        // create with the player-only message.
        CommandSender sender = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                console.append(message);
            }

            @Override
            public boolean hasPermission(String name) {
                return true;
            }
        };
        host.command(sender, "minesweeper join a", false);
        host.command(sender, "minesweeper admin create b 4 4", false);
        assertEquals("プレイヤーのみ実行できます".repeat(2), console.toString());
    }
}
