/*
 * Builds and runs a minesweeper board made of blocks in a Bukkit world. create measures the board
 * from a player's position and facing. init walls it in bedrock and lays a glass floor. start then
 * buries mines as TNT under a layer of sand, with a concrete block under each safe cell whose
 * colour gives its neighbour count. The mine and sand locations that start fills are read later by
 * checkLastBlock, gameOver and gameClear; start, gameOver and gameClear each end in updateSign,
 * which writes the started state onto the registered wall signs. Only the board's shape and sign
 * list are serialized, while mines, sand cells and the started flag are rebuilt by start.
 */
package evrenia.com.minesweeper.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import evrenia.com.minesweeper.Main;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;

public class Stage implements ConfigurationSerializable {

    String world;
    String id;
    /**
     * Lowest corner of the board; the playing cells sit at this Y and run from minVec to minVec +
     * (width-1, 0, height-1).
     */
    Vector minVec;
    /**
     * Opposite corner, width and height blocks past minVec in X and Z and, for a board made by
     * create, four blocks above it in Y; init puts the east and south walls on its X and Z.
     */
    Vector maxVec;
    int width;
    /**
     * Cells along Z; start stores the grid row by row with z as the row, at index z * width + x.
     */
    int height;

    private transient BoundingBox gameArea;
    /**
     * Filled by start with the TNT block location of each mine, at the board's floor level.
     */
    private transient List<Location> boms = new ArrayList<>();
    /**
     * Filled by start with the location one block above each safe cell, where its covering sand
     * sits.
     */
    private transient List<Location> sands = new ArrayList<>();

    /**
     * Locations of status signs, saved with the stage and rewritten by updateSign.
     */
    private List<Location> signs = new ArrayList<>();

    /**
     * Not saved, so a loaded stage starts out stopped; start sets it, and init, gameOver and
     * gameClear clear it.
     */
    private boolean isStarted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Vector getMinVec() {
        return minVec;
    }

    public void setMinVec(Vector v) {
        this.minVec = v;
    }

    public Vector getMaxVec() {
        return maxVec;
    }

    public void setMaxVec(Vector v) {
        this.maxVec = v;
    }

    public String getWorld() {
        return world;
    }

    public void setWorld(String world) {
        this.world = world;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Computed on the first call and reused. One is added to max because a BoundingBox spans block
     * corners: with min (10,62,20) and max (15,66,24) the box runs to (16,67,25), so it includes
     * the max blocks themselves.
     */
    public synchronized BoundingBox getGameArea() {
        if(this.gameArea == null) {
            this.gameArea = BoundingBox.of(this.getMinVec(), this.getMaxVec().clone().add(new Vector(1, 1, 1)));
        }
        return this.gameArea;
    }

    public boolean isStarted() {
        return this.isStarted;
    }

    public void setStarted(boolean started) {
        this.isStarted = started;
    }

    public List<Location> getSigns() {
        return this.signs;
    }

    public void setSigns(List<Location> signs) {
        this.signs = signs;
    }

    public synchronized List<Location> getBoms() {
        return this.boms;
    }

    public synchronized List<Location> getSands() {
        return this.sands;
    }

    /**
     * One block in from the min corner on X and Z and five above it, e.g. min (10,62,20) gives
     * (11,67,21); the world is looked up by name, so it is null when that world is not loaded.
     */
    public Location getSpawn() {
        World w = Bukkit.getWorld(getWorld());
        Vector vector = this.getMinVec().clone().add(new Vector(1, 5, 1));
        return new Location(w, vector.getX(), vector.getY(), vector.getZ());
    }

    @Override
    public Map<String, Object> serialize() {
        // LinkedHashMap keeps the keys in this order when written; they match the keys read by
        // deserialize.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", this.id);
        result.put("minVec", this.minVec);
        result.put("maxVec", this.maxVec);
        result.put("world", this.world);
        result.put("width", this.width);
        result.put("height", this.height);
        result.put("signs", this.signs);
        return result;
    }

    /**
     * Each missing key leaves its field at the default (null vectors, zero sizes, empty sign
     * list). Values are cast straight to the expected types, so a stored width that is not an
     * Integer throws ClassCastException. Loading signs also refreshes them in the world at once.
     */
    public static Stage deserialize(Map<String, Object> args) {
        Stage game = new Stage();
        if (args.containsKey("id")) {
            game.setId((String) args.get("id"));
        }
        if (args.containsKey("minVec")) {
            game.setMinVec((Vector) args.get("minVec"));
        }
        if (args.containsKey("maxVec")) {
            game.setMaxVec((Vector) args.get("maxVec"));
        }
        if (args.containsKey("world")) {
            game.setWorld((String) args.get("world"));
        }
        if (args.containsKey("width")) {
            game.setWidth((int) args.get("width"));
        }
        if (args.containsKey("height")) {
            game.setHeight((int) args.get("height"));
        }
        if (args.containsKey("signs")) {
            game.setSigns((List<Location>) args.get("signs"));
            game.updateSign();
        }


        return game;
    }

    /**
     * Snaps the look direction to the horizontal axis it leans on most, as a unit vector; when the
     * X and Z parts are equal in size, Z wins. Pitch scales both parts alike, so looking up or
     * down does not change the choice.
     */
    Vector getDirection(Location loc) {
        Vector dir = loc.getDirection();
        if (Math.abs(dir.getX()) > Math.abs(dir.getZ())) {
            return dir.getX() > 0 ? new Vector(1, 0, 0) : new Vector(-1, 0, 0);
        } else {
            return dir.getZ() > 0 ? new Vector(0, 0, 1) : new Vector(0, 0, -1);
        }
    }

    /**
     * Adds one to a neighbour's count, doing nothing for cells off the grid or holding a mine
     * (-1), so mines keep their marker.
     */
    private void setNumber(int[] map, int x, int y, int width, int height) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        if (map[y * width + x] == -1) {
            return;
        }
        map[y * width + x] += 1;
    }

    /**
     * Only measures the board and fills a new Stage; no blocks are placed until init is called.
     */
    public static Stage create(Player player, String gameId, int w, int h) {
        Stage stage = new Stage();
        Location location = player.getLocation();

        Vector dir = stage.getDirection(location);
        // y軸 周りに90度回転したベクトル
        Vector cros = dir.getCrossProduct(new Vector(0, 1, 0));
        Vector p1 = new Vector(location.getBlockX(), location.getBlockY() - 2, location.getBlockZ());
        // Facing +X from block (10,64,20) with w=5, h=4: dir (1,0,0), cros (0,0,1), p1 (10,62,20),
        // p2 (15,66,24). X always spans w and Z spans h, since dir and cros between them cover
        // both axes.
        Vector p2 = new Vector(p1.getBlockX() + dir.getX() * w + cros.getX() * w, location.getBlockY() + 2, p1.getBlockZ() + dir.getZ() * h + cros.getZ() * h);

        // Taking the smaller and larger of each coordinate makes min and max true corners whatever
        // the facing; max minus min is (w, 4, h) in each of the four directions.
        Vector min = new Vector(p1.getBlockX() > p2.getBlockX() ? p2.getBlockX() : p1.getBlockX(), p1.getBlockY() > p2.getBlockY() ? p2.getBlockY() : p1.getBlockY(), p1.getBlockZ() > p2.getBlockZ() ? p2.getBlockZ() : p1.getBlockZ());
        Vector max = new Vector(p1.getBlockX() > p2.getBlockX() ? p1.getBlockX() : p2.getBlockX(), p1.getBlockY() > p2.getBlockY() ? p1.getBlockY() : p2.getBlockY(), p1.getBlockZ() > p2.getBlockZ() ? p1.getBlockZ() : p2.getBlockZ());

        System.out.println(min.getBlockX() + "," + min.getBlockY() + "," + min.getBlockZ());
        System.out.println(max.getBlockX() + "," + max.getBlockY() + "," + max.getBlockZ());
        stage.setId(gameId);
        stage.setWidth(w);
        stage.setHeight(h);
        stage.setMaxVec(max);
        stage.setMinVec(min);
        stage.setWorld(player.getWorld().getName());
        return stage;
    }

    /**
     * Lays a bedrock floor one layer under the cells, reaching one block past the board on every
     * side, then four bedrock walls from that floor up to one below maxVec's Y, and finally glass
     * with air above at every cell. Stops the game without refreshing signs.
     */
    public void init() {
        this.isStarted = false;
        World world = Bukkit.getWorld(this.getWorld());
        int x;
        int z;
        for (x = -1; x < this.getWidth() + 1; x++) {
            for (z = -1; z < this.getHeight() + 1; z++) {
                int sx = this.minVec.getBlockX() + x;
                int sz = this.minVec.getBlockZ() + z;
                Location loc = new Location(world, sx, this.minVec.getBlockY() - 1, sz);
                loc.getBlock().setType(Material.BEDROCK);
            }
        }

        // West wall at minX-1, from minZ to minZ+height. Each wall is one block longer than its
        // side and begins where the previous one ends, so together the four close the ring,
        // corners included.
        x = this.minVec.getBlockX() - 1;
        for (int i = 0; i < this.getHeight() + 1; i++) {
            z = this.minVec.getBlockZ() + i;
            for (int j = this.minVec.getBlockY() - 1; j < this.maxVec.getBlockY(); j++) {
                Location loc = new Location(world, x, j, z);
                loc.getBlock().setType(Material.BEDROCK);
            }
        }

        z = this.maxVec.getBlockZ();
        for (int i = 0; i < this.getWidth() + 1; i++) {
            x = this.minVec.getBlockX() + i;
            for (int j = this.minVec.getBlockY() - 1; j < this.maxVec.getBlockY(); j++) {
                Location loc = new Location(world, x, j, z);
                loc.getBlock().setType(Material.BEDROCK);
            }
        }

        x = this.maxVec.getBlockX();
        for (int i = 0; i < this.getHeight() + 1; i++) {
            // Runs from maxZ-1 down to minZ-1, reaching the corner shared with the north wall.
            z = this.maxVec.getBlockZ() - i - 1;
            for (int j = this.minVec.getBlockY() - 1; j < this.maxVec.getBlockY(); j++) {
                Location loc = new Location(world, x, j, z);
                loc.getBlock().setType(Material.BEDROCK);
            }
        }


        z = this.minVec.getBlockZ() - 1;
        for (int i = 0; i < this.getWidth() + 1; i++) {
            x = this.maxVec.getBlockX() - i - 1;
            for (int j = this.minVec.getBlockY() - 1; j < this.maxVec.getBlockY(); j++) {
                Location loc = new Location(world, x, j, z);
                loc.getBlock().setType(Material.BEDROCK);
            }
        }


        // Glass marks the cell floor at minY; the layer above is cleared so start can lay sand
        // there.
        for (x = 0; x < this.getWidth(); x++) {
            for (z = 0; z < this.getHeight(); z++) {
                int sx = this.minVec.getBlockX() + x;
                int sz = this.minVec.getBlockZ() + z;
                Location loc = new Location(world, sx, this.minVec.getBlockY(), sz);
                loc.getBlock().setType(Material.GLASS);
                loc = new Location(world, sx, this.minVec.getBlockY() + 1, sz);
                loc.getBlock().setType(Material.AIR);
            }
        }
    }

    public void start() {
        this.isStarted = true;
        this.boms.clear();
        this.sands.clear();
        World world = Bukkit.getWorld(this.getWorld());

        // -1 marks a mine; any other value is the number of mines around the cell.
        int[] map = new int[this.width * this.height];

        // map 初期化
        for (int i = 0; i < map.length; i++) {
            map[i] = 0;
        }

        // 爆弾設定
        int n = (int) Math.floor(this.width * this.height * 0.25);
        // A quarter of the cells, rounded down, are drawn as mines; 16 cells give 4 draws. The
        // same cell can be drawn more than once, so the board may hold fewer mines than draws.
        for (int i = 0; i < n; i++) {
            int x = (int) Math.floor(Math.random() * this.width);
            int y = (int) Math.floor(Math.random() * this.height);
            map[y * this.width + x] = -1;
        }

        // 数字設定
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                // Counting works outward from each mine, so each safe cell gains one per mine
                // among its up to eight neighbours; all mines are placed before this loop, so no
                // count lands in a cell that later becomes a mine.
                int b = map[y * this.width + x];
                if (b != -1) {
                    continue;
                }
                int x1 = x - 1;
                int y1 = y - 1;
                int x2 = x + 1;
                int y2 = y + 1;
                this.setNumber(map, x1, y1, this.width, this.height);
                this.setNumber(map, x, y1, this.width, this.height);
                this.setNumber(map, x2, y1, this.width, this.height);
                this.setNumber(map, x1, y, this.width, this.height);

                this.setNumber(map, x2, y, this.width, this.height);
                this.setNumber(map, x1, y2, this.width, this.height);
                this.setNumber(map, x, y2, this.width, this.height);
                this.setNumber(map, x2, y2, this.width, this.height);
            }
        }

        // Indexed by neighbour count 0 to 8: no adjacent mine gives concrete powder, one gives
        // white concrete, and so on up to gray concrete for eight.
        Material[] number_blocks = new Material[]{
                Material.WHITE_CONCRETE_POWDER,
                Material.WHITE_CONCRETE,
                Material.ORANGE_CONCRETE,
                Material.MAGENTA_CONCRETE,
                Material.LIGHT_BLUE_CONCRETE,
                Material.YELLOW_CONCRETE,
                Material.LIME_CONCRETE,
                Material.PINK_CONCRETE,

                Material.GRAY_CONCRETE,
                Material.LIGHT_GRAY_CONCRETE,
        };

        for (int z = 0; z < this.height; z++) {
            for (int x = 0; x < this.width; x++) {
                int sx = this.minVec.getBlockX() + x;
                int sz = this.minVec.getBlockZ() + z;

                int b = map[z * this.width + x];
                // Mines become TNT in the floor layer and are remembered there; safe cells get
                // their count block, and the spot above is recorded as a sand cell to be
                // uncovered.
                if (b == -1) {
                    Location loc = new Location(world, sx, this.minVec.getBlockY(), sz);
                    loc.getBlock().setType(Material.TNT);
                    this.boms.add(loc);
                } else {
                    Location loc = new Location(world, sx, this.minVec.getBlockY(), sz);
                    loc.getBlock().setType(number_blocks[b]);

                    loc = new Location(world, sx, this.minVec.getBlockY() + 1, sz);
                    this.sands.add(loc);
                }

                // 砂設定
                Location loc = new Location(world, sx, this.minVec.getBlockY() + 1, sz);
                // Sand covers every cell, mines included, but only the sand above safe cells is
                // tracked in sands.
                loc.getBlock().setType(Material.SAND);

            }
        }

        this.updateSign();
    }

    /**
     * Counts the covered safe cells, skipping loc, and tells whether none is left, so that loc is
     * the last one.
     */
    public boolean checkLastBlock(Location loc) {
        int count = 0;
        // Returns true when sands is empty, as it is before start has run.
        for (int i = 0; i < this.getSands().size(); i++) {
            Location l = this.getSands().get(i);
            // Location.equals compares world, exact coordinates, yaw and pitch, so loc must be
            // block-aligned with zero yaw and pitch, like the stored locations, to be skipped.
            if (l.equals(loc)) {
                continue;
            }
            if (!l.getBlock().getType().equals(Material.AIR)) {
                count++;
            }

        }
        return count == 0;
    }

    /**
     * Sets off a power 1 explosion at each mine's TNT location, then stops the game and refreshes
     * signs.
     */
    public void gameOver(Player player, Location loc) {
        this.getBoms().stream().forEach((l) -> {
            player.getWorld().createExplosion(l, 1.0f);
        });
        this.isStarted = false;
        this.updateSign();
    }

    /**
     * Each mine turns to diamond ore, the sand above it is removed and fireworks go up from it;
     * then the game stops and signs refresh.
     */
    public void gameClear(Player player, Location loc) {
        this.getBoms().stream().forEach((l) -> {
            l.getBlock().setType(Material.DIAMOND_ORE);
            l.clone().add(0, 1, 0).getBlock().setType(Material.AIR);
            Stage.spawnFireworks(l, 3);
        });
        this.isStarted = false;
        this.updateSign();
    }

    /**
     * Spawns amount + 1 fireworks at location, all sharing one meta: flight power 2 and a
     * flickering lime burst. The first is detonated at once; the rest fly and burst on their own.
     */
    public static void spawnFireworks(Location location, int amount) {
        Firework fw = (Firework) location.getWorld().spawnEntity(location, EntityType.FIREWORK);
        FireworkMeta fwm = fw.getFireworkMeta();

        fwm.setPower(2);
        fwm.addEffect(FireworkEffect.builder().withColor(Color.LIME).flicker(true).build());

        fw.setFireworkMeta(fwm);
        fw.detonate();

        for (int i = 0; i < amount; i++) {
            Firework fw2 = (Firework) location.getWorld().spawnEntity(location, EntityType.FIREWORK);
            fw2.setFireworkMeta(fwm);
        }
    }

    /**
     * Only wall signs are touched; any other block at a stored location is passed over. On a sign
     * whose first line, after Main.trim, starts with [minesweeper], the third line gets the
     * started or stopped message, and update() writes the change back to the world.
     */
    public void updateSign() {
        this.signs.stream().forEach((l) -> {
            Block block = l.getBlock();
            if (block == null || block.getBlockData() == null) {
                return;
            }
            if (!(block.getBlockData() instanceof WallSign)) {
                return;
            }
            Sign sign = (Sign) block.getState();
            String[] lines = sign.getLines();

            if (lines.length > 1) {
                String tag = Main.trim(lines[0]);
                if (tag.startsWith("[minesweeper]")) {
                    sign.setLine(2, this.isStarted() ? I18n.tl("msg.started") : I18n.tl("msg.stoped"));
                    sign.update();
                }
            }
        });
    }

    /**
     * Matches on block coordinates only, not the world, and removes just the first match.
     */
    public void removeSign(Location location) {
        for (int i = 0; i < this.signs.size(); i++) {
            Location l = this.signs.get(i);
            if (l.getBlockX() == location.getBlockX() && l.getBlockY() == location.getBlockY() && l.getBlockZ() == location.getBlockZ()) {
                this.signs.remove(i);
                return;
            }
        }
    }

    /**
     * Ignores a location whose block coordinates, world aside, are already listed, so each block
     * is stored once.
     */
    public void addSign(Location location) {
        for (int i = 0; i < this.signs.size(); i++) {
            Location l = this.signs.get(i);
            if (l.getBlockX() == location.getBlockX() && l.getBlockY() == location.getBlockY() && l.getBlockZ() == location.getBlockZ()) {
                return;
            }
        }
        this.signs.add(location);
    }

}
