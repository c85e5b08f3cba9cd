// Stand-in for the Bukkit API's DisplaySlot.
package org.bukkit.scoreboard;

public enum DisplaySlot { SIDEBAR }
