// Stand-in for the Bukkit API's PluginDescriptionFile: what plugin.yml says of a plugin.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(Map<String, Object> yml) { this.yml = yml; }

	/**
	 * A missing key gives the text "null"; Bukkit rejects such plugin.yml.
	 */
	public String getName() { return String.valueOf(yml.get("name")); }
	public String getMain() { return String.valueOf(yml.get("main")); }
	public String getVersion() { return String.valueOf(yml.get("version")); }

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() {
		Object commands = yml.get("commands");
		return commands instanceof Map ? (Map<String, Object>) commands : Collections.<String, Object>emptyMap();
	}
}
