// Stand-in for the Bukkit API's Objective: a titled list of scores, shown in a display slot.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {
	final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
	String displayName;
	DisplaySlot slot;

	Objective(String name) { displayName = name; }

	public void setDisplayName(String name) { displayName = name; }
	public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
	public Score getScore(String entry) { return new Score(this, entry); }
	public Score getScore(OfflinePlayer player) { return getScore(player.getName()); }
}
