// Stand-in for the Bukkit API's sounds; played by game clients, which don't exist here.
package org.bukkit;

public enum Sound { NOTE_PLING, NOTE_STICKS, FIREWORK_LAUNCH, DIG_STONE }
