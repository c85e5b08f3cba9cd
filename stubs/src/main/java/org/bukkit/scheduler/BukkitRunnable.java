// Stand-in for the Bukkit API's BukkitRunnable: a task the server's scheduler runs as it ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	Plugin plugin;
	long next, period;
	boolean cancelled;

	public void runTaskLater(Plugin plugin, long delay) { runTaskTimer(plugin, delay, 0); }

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		this.plugin = plugin;
		this.period = period;
		Bukkit.getServer().getScheduler().schedule(this, delay);
	}

	public void cancel() { cancelled = true; }
}
