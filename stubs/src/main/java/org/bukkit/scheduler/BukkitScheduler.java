// Stand-in for the Bukkit API's scheduler: each tick runs the tasks that are due, in the order they were
// scheduled; a task scheduled with no delay runs on the next tick; one that throws is logged.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();
	private long tick;

	void schedule(BukkitRunnable task, long delay) {
		task.next = tick + Math.max(delay, 1);
		tasks.add(task);
	}

	public void tick() {
		tick++;
		for (BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks)) {
			if (task.cancelled || task.next > tick) continue;
			try {
				task.run();
			} catch (RuntimeException e) {
				Bukkit.getServer().getLogger().log(Level.WARNING, "Task of " + task.plugin.getDescription().getName() + " threw", e);
			}
			if (task.period > 0) task.next += task.period;
			else task.cancelled = true;
		}
		tasks.removeIf(task -> task.cancelled);
	}

	public void cancelTasks(Plugin plugin) {
		for (BukkitRunnable task : tasks) {
			if (task.plugin == plugin) task.cancelled = true;
		}
		tasks.removeIf(task -> task.cancelled);
	}
}
