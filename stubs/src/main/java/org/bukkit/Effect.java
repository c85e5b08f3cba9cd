// Stand-in for the Bukkit API's world effects; drawn by game clients, which don't exist here.
package org.bukkit;

public enum Effect { MOBSPAWNER_FLAMES }
