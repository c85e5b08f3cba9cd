// Stand-in for the Bukkit API's Sign: a copy of a sign's lines, written to the world by update().
package org.bukkit.block;

import org.bukkit.Material;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String getLine(int index) { return lines[index]; }

	public void setLine(int index, String line) { lines[index] = line; }

	public boolean update() {
		if (block.type != Material.SIGN_POST) return false;
		block.lines = lines.clone();
		return true;
	}
}
