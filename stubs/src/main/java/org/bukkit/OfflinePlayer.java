// Stand-in for the Bukkit API's OfflinePlayer: a name that scoreboards and teams hold.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
