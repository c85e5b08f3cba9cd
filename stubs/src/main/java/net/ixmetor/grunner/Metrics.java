// Stand-in for the usage-statistics library (not served by any registry); the statistics service is not
// rebuilt, so nothing is sent.
package net.ixmetor.grunner;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

	public Metrics(Plugin plugin) throws IOException {}

	public boolean start() { return false; }
}
