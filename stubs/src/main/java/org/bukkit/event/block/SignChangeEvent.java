// Stands in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Lacks getLine(int), which Bukkit's SignChangeEvent also offers.
 */
public class SignChangeEvent extends Event {
    private final String[] lines;

    public SignChangeEvent(Block block, Player player, String[] lines) {
        super(block, player);
        this.lines = lines;
    }

    public String[] getLines() {
        return lines;
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }
}
