// Stand-in for the Bukkit API's Team: entries shown with the team's prefix and suffix.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {
	private final Scoreboard board;
	private final String name;
	final Map<String, OfflinePlayer> players = new LinkedHashMap<String, OfflinePlayer>();
	String prefix = "", suffix = "";

	Team(Scoreboard board, String name) {
		this.board = board;
		this.name = name;
	}

	public void setPrefix(String prefix) { this.prefix = prefix; }
	public void setSuffix(String suffix) { this.suffix = suffix; }
	public void addPlayer(OfflinePlayer player) { players.put(player.getName(), player); }
	public Set<OfflinePlayer> getPlayers() { return new HashSet<OfflinePlayer>(players.values()); }
	/**
	 * Later calls still work here; Bukkit throws once a team is unregistered.
	 */
	public void unregister() { board.teams.remove(name); }
}
