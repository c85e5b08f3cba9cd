/*
 * Turns two corner locations into inclusive whole-block bounds in the first corner's world. It
 * then tests whether a player's or block's position lies inside, by world identity and all six
 * bounds, or whether any block inside has a given material.
 */
package net.ixmetor.grunner;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

//A box of blocks between two corners, given in any order.
public class Cuboid {
	
	World world;
	int lowerX, lowerY, lowerZ, upperX, upperY, upperZ;
	
	public Cuboid(Location a, Location b) {
		world = a.getWorld();
		// Bounds are inclusive, so corners 3 62 3 and 0 60 0 give lower 0 60 0 and upper 3 62 3, a
		// box of 4 by 3 by 4 blocks; the second corner's world is never read.
		lowerX = Math.min(a.getBlockX(), b.getBlockX());
		lowerY = Math.min(a.getBlockY(), b.getBlockY());
		lowerZ = Math.min(a.getBlockZ(), b.getBlockZ());
		upperX = Math.max(a.getBlockX(), b.getBlockX());
		upperY = Math.max(a.getBlockY(), b.getBlockY());
		upperZ = Math.max(a.getBlockZ(), b.getBlockZ());
	}
	
	public World getWorld() { return world; }
	public int getLowerX() { return lowerX; }
	public int getLowerY() { return lowerY; }
	public int getLowerZ() { return lowerZ; }
	public int getUpperX() { return upperX; }
	public int getUpperY() { return upperY; }
	public int getUpperZ() { return upperZ; }
	
	//Is the player within the box?
	public boolean isInCuboid(Player player) {
		return contains(player.getLocation());
	}
	
	//Is the block within the box?
	public boolean contains(Block block) {
		return contains(block.getLocation());
	}
	
	private boolean contains(Location loc) {
		return loc.getWorld() == world
				&& loc.getBlockX() >= lowerX && loc.getBlockX() <= upperX
				&& loc.getBlockY() >= lowerY && loc.getBlockY() <= upperY
				&& loc.getBlockZ() >= lowerZ && loc.getBlockZ() <= upperZ;
	}
	
	//Is any block within the box of this material?
	public boolean contains(Material material) {
		// Stops at the first match; with none it reads every block, 9 by 5 by 9 = 405 of them for
		// corners -4 60 -4 and 4 64 4.
		for (int x = lowerX; x <= upperX; x++) {
			for (int y = lowerY; y <= upperY; y++) {
				for (int z = lowerZ; z <= upperZ; z++) {
					if (world.getBlockAt(x, y, z).getType() == material) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
}
