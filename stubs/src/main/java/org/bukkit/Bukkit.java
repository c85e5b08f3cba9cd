// Stand-in for the Bukkit API (no registry serves it): the static entry point, handing on to the stand-in Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() { return server; }
	public static Player getPlayer(String name) { return server.getPlayer(name); }
	public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
	public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
}
