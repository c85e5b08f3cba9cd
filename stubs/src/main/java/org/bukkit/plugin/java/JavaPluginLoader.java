// Stand-in for the Bukkit API's JavaPluginLoader: makes the plugin that plugin.yml on the classpath names, with
// its data folder plugins/NAME/ and jar file plugins/NAME.jar under the folder given.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public class JavaPluginLoader {

	public static JavaPlugin load(Server server, File plugins) throws Exception {
		try (InputStream in = JavaPluginLoader.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			Map<String, Object> yml = new Yaml().load(in);
			PluginDescriptionFile description = new PluginDescriptionFile(yml);
			JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.server = server;
			plugin.description = description;
			plugin.dataFolder = new File(plugins, description.getName());
			plugin.file = new File(plugins, description.getName() + ".jar");
			plugin.logger = server.getLogger();
			return plugin;
		}
	}
}
