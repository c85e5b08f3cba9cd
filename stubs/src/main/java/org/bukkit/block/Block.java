// Stand-in for the Bukkit API's Block: one position of a world, its material and, for a sign, its four lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	Material type = Material.AIR;
	String[] lines = { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() { return type; }

	public void setType(Material type) {
		this.type = type;
		lines = new String[] { "", "", "", "" };
	}

	public Location getLocation() { return new Location(world, x, y, z); }

	//A copy of the block's state; a sign's lines are written back by update().
	public BlockState getState() {
		return type == Material.SIGN_POST ? new Sign(this) : new BlockState(this);
	}
}
