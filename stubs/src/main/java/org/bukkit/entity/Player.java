// Stand-in for the Bukkit API's Player: a connected player's place, inventory, state, board and permissions.
// Messages are printed as "[NAME] text" without colour codes; there is no game client.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class Player implements Damageable, CommandSender, OfflinePlayer {
	private final String name;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<String> permissions = new HashSet<String>();
	private final Set<Player> hidden = new HashSet<Player>();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int food = 20;
	private boolean op, allowFlight, flying;
	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

	public Player(String name, Location location, PrintStream out) {
		this.name = name;
		this.location = location;
		this.out = out;
	}

	public String getName() { return name; }

	public void sendMessage(String message) { out.println("[" + name + "] " + ChatColor.stripColor(message)); }

	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	//The host's part: a permission node granted to this player.
	public void grant(String node) { permissions.add(node); }
	public boolean hasPermission(String node) { return op || permissions.contains(node); }

	public Location getLocation() { return location.clone(); }
	public boolean teleport(Location loc) {
		location = loc.clone();
		return true;
	}
	//There is no physics here to move a player.
	public void setVelocity(Vector velocity) {}

	public PlayerInventory getInventory() { return inventory; }
	public ItemStack getItemInHand() { return inventory.getItemInHand(); }
	//The client's copy of the inventory; there is no client here.
	public void updateInventory() {}

	public void hidePlayer(Player player) { hidden.add(player); }
	public void showPlayer(Player player) { hidden.remove(player); }
	public boolean canSee(Player player) { return !hidden.contains(player); }

	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode mode) { gameMode = mode; }
	public double getHealth() { return health; }
	public void setHealth(double health) { this.health = health; }
	public int getFoodLevel() { return food; }
	public void setFoodLevel(int food) { this.food = food; }
	public void setAllowFlight(boolean allow) {
		allowFlight = allow;
		flying &= allow;
	}
	public boolean isFlying() { return flying; }
	public void setFlying(boolean flying) { this.flying = flying && allowFlight; }

	public Scoreboard getScoreboard() { return scoreboard; }
	public void setScoreboard(Scoreboard board) { scoreboard = board; }

	//Sounds are played by game clients, which don't exist here.
	public void playSound(Location loc, Sound sound, float volume, float pitch) {}
}
