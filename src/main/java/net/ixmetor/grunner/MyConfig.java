/*
 * Holds one loaded YAML configuration with its file and the plugin used for logging; every getter
 * and set works on the in-memory copy, so changes reach disk only when saveConfig runs.
 */
package net.ixmetor.grunner;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class MyConfig {
	
	main plugin;
	YamlConfiguration config;
	File file;
	
	public MyConfig(main instance, YamlConfiguration config, File file) {
		plugin = instance;
		this.config = config;
		this.file = file;
	}
	
	public Object get(String path) {
		return config.get(path);
	}
	
	public void set(String path, Object value) {
		config.set(path, value);
	}
	
	public boolean getBoolean(String path) {
		return config.getBoolean(path);
	}
	
	public int getInt(String path) {
		return config.getInt(path);
	}
	
	public String getString(String path) {
		return config.getString(path);
	}
	
	public List<?> getList(String path) {
		return config.getList(path);
	}
	
	public ConfigurationSection getConfigurationSection(String path) {
		return config.getConfigurationSection(path);
	}
	
	//Write the file.
	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException e) {
			// A failed write is logged as severe and not rethrown, so callers carry on with the
			// in-memory values.
			plugin.getLogger().severe("Could not save " + file + ": " + e);
		}
	}
	
}
