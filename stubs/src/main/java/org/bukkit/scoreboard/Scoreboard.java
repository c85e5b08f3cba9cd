// Stand-in for the Bukkit API's Scoreboard: objectives and teams; sidebar() is what a client would draw.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;

public class Scoreboard {
	private final List<Objective> objectives = new ArrayList<Objective>();
	final Map<String, Team> teams = new LinkedHashMap<String, Team>();

	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective(name);
		objectives.add(objective);
		return objective;
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective objective : objectives) {
			if (objective.slot == slot) return objective;
		}
		return null;
	}

	public void resetScores(String entry) {
		for (Objective objective : objectives) {
			objective.scores.remove(entry);
		}
	}

	public void resetScores(OfflinePlayer player) { resetScores(player.getName()); }

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		Team team = new Team(this, name);
		teams.put(name, team);
		return team;
	}

	public Team getTeam(String name) { return teams.get(name); }

	//The sidebar as a client draws it, without colour codes: the title, then each entry, its team's prefix and
	//suffix around it, with its score, highest first.
	public String sidebar() {
		Objective objective = getObjective(DisplaySlot.SIDEBAR);
		if (objective == null) return "(no sidebar)";
		List<Map.Entry<String, Integer>> scores = new ArrayList<Map.Entry<String, Integer>>(objective.scores.entrySet());
		scores.sort((a, b) -> b.getValue() - a.getValue());
		StringBuilder text = new StringBuilder(objective.displayName);
		for (Map.Entry<String, Integer> score : scores) {
			String line = score.getKey();
			for (Team team : teams.values()) {
				if (team.players.containsKey(line)) line = team.prefix + line + team.suffix;
			}
			text.append("\n  ").append(line).append(": ").append(score.getValue());
		}
		return ChatColor.stripColor(text.toString());
	}
}
