// Stand-in for the Bukkit API's game modes.
package org.bukkit;

public enum GameMode { SURVIVAL, ADVENTURE }
