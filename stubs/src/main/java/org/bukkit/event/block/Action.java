// Stand-in for the Bukkit API's Action: which click a player made.
package org.bukkit.event.block;

public enum Action { LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK }
