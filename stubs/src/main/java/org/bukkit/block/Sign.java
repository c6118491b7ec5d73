// Stands in for the Bukkit API. A snapshot of a sign block's lines; update writes them back.
package org.bukkit.block;

public class Sign {
    private final Block block;
    private final String[] lines;

    Sign(Block block) {
        this.block = block;
        this.lines = block.lines.clone();
    }

    public String[] getLines() {
        return lines.clone();
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    public boolean update() {
        block.lines = lines.clone();
        return true;
    }
}
