/*
 * Builds a MyConfig for a file in the plugin's data folder, first copying the jar resource of the
 * same name when the file is absent, so an existing, edited file is loaded as is.
 */
package net.ixmetor.grunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;

public class MyConfigManager {
	
	main plugin;
	
	public MyConfigManager(main instance) {
		plugin = instance;
	}
	
	//Load a data file, copied from the jar the first time.
	public MyConfig getNewConfig(String fileName) {
		File file = new File(plugin.getDataFolder(), fileName);
		if (!file.exists()) {
			// Creates missing folders so names with subfolders can be written.
			file.getParentFile().mkdirs();
			try (InputStream in = plugin.getResource(fileName)) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				plugin.getLogger().severe("Could not write " + file + ": " + e);
			}
		}
		return new MyConfig(plugin, YamlConfiguration.loadConfiguration(file), file);
	}
	
}
