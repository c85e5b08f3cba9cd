// Stand-in for the Minecraft server that loads Bukkit plugins (no registry serves one): one world of blocks named
// "world", kept in world.yml in the folder given, the players online, the plugin manager, scheduler and
// scoreboards, and the loading, enabling and disabling of the plugin that plugin.yml names, kept under plugins/
// in that folder. Log lines go to the output given.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
	private final File plugins;
	private final File worldFile;
	private final Logger logger;
	private final World world = new World("world");
	private final List<Player> players = new ArrayList<Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private JavaPlugin plugin;

	public Server(File folder, PrintStream out) {
		this.plugins = new File(folder, "plugins");
		this.worldFile = new File(folder, "world.yml");
		world.load(worldFile);
		Bukkit.server = this;
		//Log lines print as "[LEVEL] message", with the stack trace of what was thrown.
		logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
				if (record.getThrown() != null) {
					StringWriter trace = new StringWriter();
					record.getThrown().printStackTrace(new PrintWriter(trace));
					out.print(trace);
				}
			}
			public void flush() {}
			public void close() {}
		});
	}

	public Logger getLogger() { return logger; }
	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
	public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

	public Collection<Player> getOnlinePlayers() { return new ArrayList<Player>(players); }

	public Player getPlayer(String name) {
		if (name == null) throw new IllegalArgumentException("no player name");
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(name)) return p;
		}
		return null;
	}

	public OfflinePlayer getOfflinePlayer(final String name) {
		Player player = getPlayer(name);
		if (player != null) return player;
		return new OfflinePlayer() {
			public String getName() { return name; }
		};
	}

	//The host's part: a player connects or disconnects.
	public void addPlayer(Player player) { players.add(player); }
	public void removePlayer(Player player) { players.remove(player); }

	//The host's part: loads the plugin, registers its commands and enables it.
	public void enable() {
		try {
			plugin = JavaPluginLoader.load(this, plugins);
			for (String command : plugin.getDescription().getCommands().keySet()) {
				commands.put(command.toLowerCase(), new PluginCommand());
			}
			logger.info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
			plugin.onEnable();
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Error occurred while enabling the plugin", e);
		}
	}

	//The host's part: disables the plugin; its tasks, listeners and commands are gone.
	public void disable() {
		if (plugin == null) return;
		try {
			plugin.onDisable();
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Error occurred while disabling the plugin", e);
		}
		scheduler.cancelTasks(plugin);
		pluginManager.disablePlugin(plugin);
		commands.clear();
		plugin = null;
	}

	//The host's part: the server stops; the plugin is disabled, then the world is saved.
	public void stop() {
		disable();
		try {
			world.save(worldFile);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save the world", e);
		}
	}
}
