// Stand-in for the Bukkit API's JavaPlugin: a plugin's server, description, data folder, jar file and logger,
// set by JavaPluginLoader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	Server server;
	PluginDescriptionFile description;
	File dataFolder, file;
	Logger logger;

	public void onEnable() {}
	public void onDisable() {}

	public Server getServer() { return server; }
	public PluginDescriptionFile getDescription() { return description; }
	public File getDataFolder() { return dataFolder; }
	protected File getFile() { return file; }
	public Logger getLogger() { return logger; }
	public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }
	/**
	 * Reads the classpath, not the plugin's jar as Bukkit does.
	 */
	public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }
}
