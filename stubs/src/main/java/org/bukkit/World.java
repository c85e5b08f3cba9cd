// Stand-in for the Bukkit API's World: a map of blocks, all air until set, kept in a YAML file between starts.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;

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

	//The host's part: every block that isn't air is written as "x,y,z: [MATERIAL]", a sign with its four lines after it.
	public void save(File file) throws IOException {
		YamlConfiguration data = new YamlConfiguration();
		for (Map.Entry<String, Block> entry : blocks.entrySet()) {
			Block block = entry.getValue();
			if (block.getType() == Material.AIR) continue;
			List<String> values = new ArrayList<String>();
			values.add(block.getType().name());
			if (block.getState() instanceof Sign) {
				for (int n = 0; n < 4; n++) values.add(((Sign) block.getState()).getLine(n));
			}
			data.set(entry.getKey(), values);
		}
		data.save(file);
	}

	//The host's part: reads back the blocks that save wrote; without the file the world stays all air.
	public void load(File file) {
		if (!file.exists()) return;
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
		for (String key : data.getKeys(false)) {
			String[] xyz = key.split(",");
			List<?> values = data.getList(key);
			Block block = getBlockAt(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
			block.setType(Material.valueOf(String.valueOf(values.get(0))));
			if (block.getState() instanceof Sign) {
				Sign sign = (Sign) block.getState();
				for (int n = 0; n < 4; n++) sign.setLine(n, String.valueOf(values.get(n + 1)));
				sign.update();
			}
		}
	}

	//Effects and sounds are shown by game clients, which don't exist here.
	public void playEffect(Location loc, Effect effect, int data) {}
	public void playSound(Location loc, Sound sound, float volume, float pitch) {}
}
