// Stand-in for the Bukkit API's World: a map of blocks, all air until set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public World(String name) { this.name = name; }

	public String getName() { return name; }

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(this, x, y, z);
			blocks.put(key, block);
		}
		return block;
	}

	//Effects and sounds are shown by game clients, which don't exist here.
	public void playEffect(Location loc, Effect effect, int data) {}
	public void playSound(Location loc, Sound sound, float volume, float pitch) {}
}
