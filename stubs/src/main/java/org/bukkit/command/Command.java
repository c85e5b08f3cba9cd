// Stand-in for the Bukkit API's Command: a command.
package org.bukkit.command;

public abstract class Command {
}
