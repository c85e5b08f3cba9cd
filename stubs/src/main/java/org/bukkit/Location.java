// Stand-in for the Bukkit API's Location: a point in a world; add and subtract change it and return it.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * No yaw or pitch is kept, unlike Bukkit's Location, so equals, hashCode and clone cover only the
 * world and coordinates.
 */
public class Location implements Cloneable {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

	public Location add(Vector v) {
		x += v.getX();
		y += v.getY();
		z += v.getZ();
		return this;
	}

	public Location subtract(Vector v) {
		return add(new Vector(-v.getX(), -v.getY(), -v.getZ()));
	}

	public Location clone() { return new Location(world, x, y, z); }

	public boolean equals(Object o) {
		if (!(o instanceof Location)) return false;
		Location l = (Location) o;
		return world == l.world && x == l.x && y == l.y && z == l.z;
	}

	public int hashCode() { return Objects.hash(world, x, y, z); }
}
