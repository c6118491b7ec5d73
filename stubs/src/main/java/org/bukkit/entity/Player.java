// Stands in for the Bukkit API. Messages and teleports are printed to standard output.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender, OfflinePlayer {
    private Location location;
    private boolean op;

    public Player(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        System.out.println("teleported to " + location.toVector());
        return true;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Every permission defaults to op only, as minesweeper.admin does in plugin.yml. */
    @Override
    public boolean hasPermission(String name) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }
}
