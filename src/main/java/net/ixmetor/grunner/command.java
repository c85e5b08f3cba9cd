/*
 * Handles the /gr command for players. It first rejects senders that are not players, then
 * requires operator status, gemrunner.command or gemrunner.admin. It then branches on the number
 * of arguments (none, one, two, three, four or more), and after that on the first argument,
 * compared without regard to case. Arena settings live in plugin.data under keys of the form
 * "arenas.<name>.<option>", and the lobby lives under "lobby"; each change is written with set and
 * saved with saveConfig, and most changes then call plugin.sign with the arena name. Arena setup
 * spans several calls: "create <name>" or "edit <name>" adds the player to plugin.sel and maps
 * them to the name in plugin.creating, and a later "done" or "cancel" ends that mode, while game
 * state is read from the shared ingame map and the pregame, running and prep collections.
 */
package net.ixmetor.grunner;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Implements CommandExecutor, so onCommand receives the sender, the command, the alias used and
 * the words typed after it.
 */
public class command implements CommandExecutor {
	
	/**
	 * The plugin object, set once in the constructor; every branch reads the title prefix, the
	 * data config and the game collections through it.
	 */
	main plugin;
	
	/**
	 * The executor keeps no state of its own; everything it reads or changes sits on the plugin
	 * passed in here.
	 */
	public command(main instance) {
		plugin = instance;
	}
	
	/**
	 * args holds only the words after the label, so "/gr setmax a1 6" gives "setmax", "a1", "6"
	 * with length 3. Because the count is checked before the name, the same subcommand gets
	 * different replies depending on how many words follow it. Every path returns true, so the
	 * server never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only players reach the subcommands; any other sender falls to the last else.
		if(sender instanceof Player) {
			Player player = (Player) sender;
			// This outer gate admits operators and holders of gemrunner.command or
			// gemrunner.admin. Most subcommands then check gemrunner.admin again on its own, so
			// gemrunner.command alone reaches only a few of them, such as help, leave, debug and
			// the two-argument join.
			if(player.isOp() || player.hasPermission("gemrunner.command") || player.hasPermission("gemrunner.admin")) {
				if(args.length == 0) {
					player.sendMessage(plugin.title + ChatColor.AQUA + "Do " + ChatColor.YELLOW + "/gr help" + ChatColor.AQUA + " for help.");
					return true;
				} else if(args.length == 1) {
					if(args[0].equalsIgnoreCase("help")) {
						
						// Admin lines come first; the join and leave lines below are sent to every
						// player who gets this far.
						if(player.hasPermission("gemrunner.admin")) {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "/gr create <name>" + ChatColor.AQUA + " - " + ChatColor.GREEN + "Create an arena.");
							player.sendMessage(plugin.title + ChatColor.YELLOW + "/gr done" + ChatColor.AQUA + " - " + ChatColor.GREEN + "Finish creating an arena.");
							player.sendMessage(plugin.title + ChatColor.YELLOW + "/gr cancel" + ChatColor.AQUA + " - " + ChatColor.GREEN + "Cancel creating an arena.");
							player.sendMessage(plugin.title + ChatColor.YELLOW + "/gr <option> <arena> <value>" + ChatColor.AQUA + " - " + ChatColor.GREEN + "Change an option for an arena.");
							player.sendMessage(plugin.title + ChatColor.GREEN + "List of options" + ChatColor.AQUA + " - " + ChatColor.YELLOW + "setmax, tostart, pvp, timer, open, close, gametimer");
							player.sendMessage(plugin.title + ChatColor.YELLOW + "/gr update <confirm/force/latest>" + ChatColor.AQUA + " - " + ChatColor.YELLOW + "Options to update the plugin.");
						}
						
						player.sendMessage(plugin.title + ChatColor.YELLOW + "/gr join <name>" + ChatColor.AQUA + " - " + ChatColor.GREEN + "Join an arena.");
						player.sendMessage(plugin.title + ChatColor.YELLOW + "/gr leave" + ChatColor.AQUA + " - " + ChatColor.GREEN + "Leave an arena.");
						
					} else if(args[0].equalsIgnoreCase("leave")) {
						// A null entry in ingame means the player is not in a game, so leave is
						// only called for players who are in one.
						if(plugin.ingame.get(player) != null) {
							plugin.leave(player);
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "You are not in a game.");
						}
					} else if(args[0].equalsIgnoreCase("done")) {
						if(!player.hasPermission("gemrunner.admin")) {
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						// Selection mode means membership in plugin.sel, which is entered only
						// through create or edit with a name; that is also when creating gets this
						// player's arena name.
						if(plugin.sel.contains(player)) {
							// When areset returns false, nothing is written and the player stays
							// in selection mode, so they can still pick points or cancel.
							if(plugin.areset()) {
								// A name with no data yet gets the full default settings: 4 max
								// players, 2 to start, timer 30, gametimer 0, closed, pvpwhenempty
								// true, commandsingame false and pvpblock 1. A name that already
								// has data (reached through edit) only has top and bottom
								// replaced, so its other settings are kept.
								if(plugin.data.get("arenas." + plugin.creating.get(player)) == null) {
									plugin.remsel(player);
									// Every key in this block is built from creating.get(player),
									// so the creating entry has to stay in place until sign has
									// been called with the name; it is removed only after that.
									plugin.data.set("arenas." + plugin.creating.get(player) + ".top", plugin.loctostring(plugin.b1));
									plugin.data.set("arenas." + plugin.creating.get(player) + ".bottom", plugin.loctostring(plugin.b2));
									plugin.data.set("arenas." + plugin.creating.get(player) + ".maxplayers", 4);
									plugin.data.set("arenas." + plugin.creating.get(player) + ".playerstostart", 2);
									plugin.data.set("arenas." + plugin.creating.get(player) + ".timer", 30);
									plugin.data.set("arenas." + plugin.creating.get(player) + ".gametimer", 0);
									// New arenas start closed, so join turns them away until "open
									// <name>" is run.
									plugin.data.set("arenas." + plugin.creating.get(player) + ".open", false);
									plugin.data.set("arenas." + plugin.creating.get(player) + ".pvpwhenempty", true);
									plugin.data.set("arenas." + plugin.creating.get(player) + ".commandsingame", false);
									plugin.data.set("arenas." + plugin.creating.get(player) + ".pvpblock", 1);
									plugin.data.saveConfig();
									plugin.sign(plugin.creating.get(player));
									plugin.creating.remove(player);
									// Both stored points are cleared, so the next selection does
									// not start from the previous arena's corners.
									plugin.settop(null);
									plugin.setbottom(null);
									player.sendMessage(plugin.title + ChatColor.AQUA + "Arena created.");
								} else {
									plugin.remsel(player);
									plugin.data.set("arenas." + plugin.creating.get(player) + ".top", plugin.loctostring(plugin.b1));
									plugin.data.set("arenas." + plugin.creating.get(player) + ".bottom", plugin.loctostring(plugin.b2));
									plugin.data.saveConfig();
									plugin.sign(plugin.creating.get(player));
									plugin.creating.remove(player);
									plugin.settop(null);
									plugin.setbottom(null);
									player.sendMessage(plugin.title + ChatColor.AQUA + "Arena dimensions changed.");
								}
							} else {
								player.sendMessage(plugin.title + ChatColor.YELLOW + "You must select two points, or cancel your selection.");
							}
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "You are not in selection mode.");
						}
					} else if(args[0].equalsIgnoreCase("cancel")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						// Cancelling drops the selection, the pending name and both points without
						// touching plugin.data, so an arena being edited keeps its old bounds.
						if(plugin.sel.contains(player)) {
							plugin.remsel(player);
							plugin.creating.remove(player);
							plugin.settop(null);
							plugin.setbottom(null);
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "You are not in selection mode.");
						}
					} else if(args[0].equalsIgnoreCase("start")) {
						// start needs gemrunner.command.start or gemrunner.admin in addition to
						// passing the outer gate.
						if(!player.hasPermission("gemrunner.command.start") && !player.hasPermission("gemrunner.admin")) {
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						// A non-null entry in ingame marks the player as in a game. The same value
						// is passed to pregame first and then, unless a countdown has already taken
						// the waiting line, to prep and removewaiting, as prepare does.
						if(plugin.ingame.containsKey(player) && (plugin.pregame.contains(plugin.ingame.get(player)) || plugin.running.contains(plugin.ingame.get(player)))) {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is in progress.");
						} else if(plugin.ingame.containsKey(player)) {
							plugin.pregame(plugin.ingame.get(player));
							if(!plugin.prep.contains(plugin.ingame.get(player))) {
								plugin.prep.add(plugin.ingame.get(player));
								plugin.removewaiting(plugin.ingame.get(player));
							}
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "You are not in a game.");
						}
					} else if(args[0].equalsIgnoreCase("setlobby")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						// The lobby is saved as a single string, built by loctostring from where
						// the player stands; join refuses every arena until this key exists.
						Location loc = player.getLocation();
						plugin.data.set("lobby", plugin.loctostring(loc));
						plugin.data.saveConfig();
						player.sendMessage(plugin.title + ChatColor.AQUA + "Lobby set.");
					 } else if(args[0].equalsIgnoreCase("create")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						// A bare create, delete, setspawn, join, open or close only gets a
						// reminder to give a name, and only after the admin check. This one-word
						// join also checks gemrunner.admin, unlike the two-word form, which checks
						// join permissions.
						player.sendMessage(plugin.title + ChatColor.YELLOW + "You must specify an arena name.");
					 } else if(args[0].equalsIgnoreCase("delete")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						player.sendMessage(plugin.title + ChatColor.YELLOW + "You must specify an arena name.");
					 } else if(args[0].equalsIgnoreCase("setspawn")) {
					 	if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						player.sendMessage(plugin.title + ChatColor.YELLOW + "You must specify an arena name.");
					} else if(args[0].equalsIgnoreCase("join")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						player.sendMessage(plugin.title + ChatColor.YELLOW + "You must specify an arena name.");
					} else if(args[0].equalsIgnoreCase("open")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						player.sendMessage(plugin.title + ChatColor.YELLOW + "You must specify an arena name.");
					} else if(args[0].equalsIgnoreCase("close")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						player.sendMessage(plugin.title + ChatColor.YELLOW + "You must specify an arena name.");
					} else if(args[0].equalsIgnoreCase("setmax")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						// setmax, timer and update need a further value, which is why their reply
						// differs from the name reminder above.
						player.sendMessage(plugin.title + ChatColor.YELLOW + "Not enough arguments.");
					} else if(args[0].equalsIgnoreCase("timer")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						player.sendMessage(plugin.title + ChatColor.YELLOW + "Not enough arguments.");
					} else if(args[0].equalsIgnoreCase("update")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						player.sendMessage(plugin.title + ChatColor.YELLOW + "Not enough arguments.");
					} else if(args[0].equalsIgnoreCase("debug")) {
						// debug has no permission check of its own and replies with a bare true or
						// false, without the title prefix, depending on whether getScoreboard
						// returned a value.
						if(player.getScoreboard() != null) {
							player.sendMessage("true");
						} else {
							player.sendMessage("false");
						}
					} else {
						player.sendMessage(plugin.title + ChatColor.AQUA + "Unknown argument. Do " + ChatColor.YELLOW + "/gr help" + ChatColor.AQUA + " for help.");
					}
					// Every one-argument branch that did not return early ends here.
					return true;
				} else if(args.length == 2) {
					if(args[0].equalsIgnoreCase("join")) {
						
						String name = args[1];
						// Either the per-arena node gemrunner.join.<name> or the general
						// gemrunner.join is enough; gemrunner.admin is not consulted here.
						if(!player.hasPermission("gemrunner.join." + name) && !player.hasPermission("gemrunner.join")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission to join this arena.");
							return true;
						}
						
						// The checks run in a fixed order and the first failure decides the
						// message: lobby set, arena exists, arena open, spawn set, not in
						// progress, playerstostart above 1, and room left.
						if(plugin.data.get("lobby") != null) {
							if(plugin.data.get("arenas." + name) != null) {
								if(plugin.data.getBoolean("arenas." + name + ".open")) {
									if(plugin.data.get("arenas." + name + ".spawn") != null) {
										 // Join is refused while the name is in running or in
										 // pregame; a countdown still lets the
										 // player join.
										 if(plugin.running.contains(name) || plugin.pregame.contains(name)) {
											 player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is in progress.");
										 } else {
											 if(plugin.data.getInt("arenas." + name + ".playerstostart") > 1) {
												 // For example, with maxplayers 4 and three players
												 // present, 3 < 4 lets a fourth player in; a fifth
												 // then sees 4 < 4 fail and is told the arena is
												 // full.
												 if(plugin.numplayers(name) < plugin.data.getInt("arenas." + name + ".maxplayers")) {
													 plugin.join(player, name);
													 // The joined message goes to each player that
													 // listplayer returns after the join has been made.
													 for(Player p : plugin.listplayer(name)) {
														 p.sendMessage(plugin.title + ChatColor.YELLOW + player.getName() + ChatColor.LIGHT_PURPLE + " joined");
													 }
												 } else {
													 player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is full.");
												 }
											 } else {
												 player.sendMessage(plugin.title + ChatColor.YELLOW + "Players to start must be greater than 1.");
											 }
										 }
									} else {
										player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena has no spawn.");
									}
								} else {
									player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is not open.");
								}
							} else {
								player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena does not exist.");
							}
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Lobby is not set.");
						}
						return true;
						
					} else if(args[0].equalsIgnoreCase("create")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						// A player already in selection mode must finish or cancel first, and a
						// name that already has any data under it is refused.
						if(!plugin.sel.contains(player)) {
							if(plugin.data.get("arenas." + args[1]) == null) {
								plugin.addsel(player);
								// A successful create sends no message from this class.
								plugin.creating.put(player, args[1]);
								return true;
							}
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena already exists.");
							return true;
						}
						player.sendMessage(plugin.title + ChatColor.YELLOW + "You are already in selection mode.");
					} else if(args[0].equalsIgnoreCase("edit")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						// edit accepts any name without checking that it exists and refuses only
						// open arenas. For a name with no data, a later done takes the new-arena
						// path and writes the defaults.
						if(!plugin.sel.contains(player)) {
							if(plugin.data.get("arenas." + args[1]) != null && plugin.data.getBoolean("arenas." + args[1] + ".open")) {
								player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is open, please close the arena before editing.");
								return true;
							}
							plugin.addsel(player);
							plugin.creating.put(player, args[1]);
							return true;
						}
						player.sendMessage(plugin.title + ChatColor.YELLOW + "You are already in selection mode.");
					} else if(args[0].equalsIgnoreCase("open")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						// Opening only sets the flag; the spawn and lobby are checked later, when
						// someone joins.
						if(plugin.data.get("arenas." + args[1]) != null) {
							if(!plugin.data.getBoolean("arenas." + args[1] + ".open")) {
								plugin.data.set("arenas." + args[1] + ".open", true);
								plugin.data.saveConfig();
								player.sendMessage(plugin.title + ChatColor.AQUA + "Arena opened.");
								plugin.sign(args[1]);
								return true;
							}
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is already open.");
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena does not exist.");
						}
					} else if(args[0].equalsIgnoreCase("close")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						if(plugin.data.get("arenas." + args[1]) != null) {
							if(plugin.data.getBoolean("arenas." + args[1] + ".open")) {
								// The running game is ended and each listed player is sent through
								// leave while the arena is still marked open; only then is the
								// flag cleared and saved.
								if(plugin.running.contains(args[1])) {
									plugin.endgame(args[1]);
								}
								for(Player p : plugin.listplayer(args[1])) {
									plugin.leave(p);
								}
								plugin.data.set("arenas." + args[1] + ".open", false);
								plugin.data.saveConfig();
								player.sendMessage(plugin.title + ChatColor.AQUA + "Arena closed.");
								plugin.sign(args[1]);
								return true;
							}
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is already closed.");
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena does not exist.");
						}
					} else if(args[0].equalsIgnoreCase("delete")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						if(plugin.data.get("arenas." + args[1]) != null) {
							// Deleting requires a closed arena. Setting the whole arena section to
							// null removes every option under it, and sign is still called with
							// the name afterwards.
							if(plugin.data.getBoolean("arenas." + args[1] + ".open")) {
								player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is open, please close the arena before deleting.");
							} else {
								plugin.data.set("arenas." + args[1], null);
								plugin.data.saveConfig();
								player.sendMessage(plugin.title + ChatColor.GREEN + "Arena deleted.");
								plugin.sign(args[1]);
							}
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena does not exist.");
						}
					} else if(args[0].equalsIgnoreCase("setspawn")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						if(plugin.data.get("arenas." + args[1]) != null) {
							if(plugin.data.get("arenas." + args[1]) != null && plugin.data.getBoolean("arenas." + args[1] + ".open")) {
								player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is open, please close the arena before editing.");
								return true;
							}
							// The spawn is handed to the plugin as the player's current position;
							// like the other edits, this needs the arena to be closed.
							plugin.setspawn(args[1], player.getLocation());
							player.sendMessage(plugin.title + ChatColor.GREEN + "Spawn set.");
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena does not exist.");
						}
					} else if(args[0].equalsIgnoreCase("setmax")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						// A two-word setmax or timer still lacks its value, so only the usage
						// reply is sent.
						player.sendMessage(plugin.title + ChatColor.YELLOW + "Not enough arguments.");
					} else if(args[0].equalsIgnoreCase("timer")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						player.sendMessage(plugin.title + ChatColor.YELLOW + "Not enough arguments.");
					} else if(args[0].equalsIgnoreCase("update")) {
						// The two-word update is limited to operators; gemrunner.admin alone does
						// not pass, unlike the one-word form.
						if(!player.isOp()) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						if(args[1].equalsIgnoreCase("latest")) {
							player.sendMessage(plugin.title + ChatColor.AQUA + "Latest version: " + ChatColor.YELLOW + plugin.getLatestVersionName());
						} else if(args[1].equalsIgnoreCase("confirm")) {
							// The reply depends on the Updater's result: SUCCESS, NO_UPDATE, or
							// anything else, which is reported as a problem. force has no separate
							// NO_UPDATE reply.
							Updater u = plugin.updateIfNeeded();
							if(u.getResult() == Updater.UpdateResult.SUCCESS) {
								player.sendMessage(plugin.title + ChatColor.GOLD + "Updated successfully. Changes will take effect once the server is reloaded or restarted.");
							} else if(u.getResult() == Updater.UpdateResult.NO_UPDATE) {
								player.sendMessage(plugin.title + ChatColor.GOLD + "No update was found.");
							} else {
								player.sendMessage(plugin.title + ChatColor.YELLOW + "There was a problem trying to get an update.");
							}
						} else if(args[1].equalsIgnoreCase("force")) {
							Updater u = plugin.forceUpdate();
							if(u.getResult() == Updater.UpdateResult.SUCCESS) {
								player.sendMessage(plugin.title + ChatColor.GOLD + "Updated successfully. Changes will take effect once the server is reloaded or restarted.");
							} else {
								player.sendMessage(plugin.title + ChatColor.YELLOW + "There was a problem trying to get an update.");
							}
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Unknown argument.");
						}
					} else {
						player.sendMessage(plugin.title + ChatColor.AQUA + "Unknown argument. Do " + ChatColor.YELLOW + "/gr help" + ChatColor.AQUA + " for help.");
					}
					return true;
				} else if(args.length == 3) {
					// With three words, open and close only point the player to the two-word form,
					// built from what they typed.
					if(args[0].equalsIgnoreCase("open") || args[0].equalsIgnoreCase("close")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						player.sendMessage(plugin.title + ChatColor.YELLOW + "This option only needs two arguments. Example: " + ChatColor.AQUA + "/gr " + args[0] + " " + args[1]);	
					} 
					else if(args[0].equalsIgnoreCase("setmax")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						if(plugin.data.get("arenas." + args[1]) != null) {
							// Non-digit characters are removed rather than rejected, so "1a2"
							// becomes "12" and "-5" becomes "5". Input with no digits at all takes
							// the must-enter-a-number reply.
							String n = args[2].replaceAll("[^0-9]", "");
							if(!n.isEmpty()) {
								if(plugin.data.get("arenas." + args[1]) != null && plugin.data.getBoolean("arenas." + args[1] + ".open")) {
									player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is open, please close the arena before editing.");
									return true;
								}
								// No lower bound is applied here, so 0 is stored as given; join
								// compares numplayers against this value with a strict less-than.
								plugin.data.set("arenas." + args[1] + ".maxplayers", Integer.parseInt(n));
								plugin.data.saveConfig();
								player.sendMessage(plugin.title + ChatColor.YELLOW + "Max players set to " + ChatColor.AQUA + n + ChatColor.YELLOW + " for " + ChatColor.AQUA + args[1] + ChatColor.YELLOW + ".");
								plugin.sign(args[1]);
							} else {
								player.sendMessage(plugin.title + ChatColor.YELLOW + "You must enter a number.");
							}
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena does not exist.");
						}
					} else if(args[0].equalsIgnoreCase("timer")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						if(plugin.data.get("arenas." + args[1]) != null) {
							String n = args[2].replaceAll("[^0-9]", "");
							if(!n.isEmpty()) {
								// Timer values must be above 1, so 2 is the smallest accepted.
								// Here the range check runs before the open-arena check, while
								// tostart runs them the other way round, so an open arena with a
								// bad number gets different replies from the two.
								if(Integer.parseInt(n) > 1) {
									if(plugin.data.get("arenas." + args[1]) != null && plugin.data.getBoolean("arenas." + args[1] + ".open")) {
										player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is open, please close the arena before editing.");
										return true;
									}
									plugin.data.set("arenas." + args[1] + ".timer", Integer.parseInt(n));
									plugin.data.saveConfig();
									player.sendMessage(plugin.title + ChatColor.YELLOW + "Timer set to " + ChatColor.AQUA + n + ChatColor.YELLOW + " for " + ChatColor.AQUA + args[1] + ChatColor.YELLOW + ".");
									plugin.sign(args[1]);
								} else {
									player.sendMessage(plugin.title + ChatColor.YELLOW + "Number must be greater than 1.");
								}
							} else {
								player.sendMessage(plugin.title + ChatColor.YELLOW + "You must enter a number.");
							}
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena does not exist.");
						}
					} else if(args[0].equalsIgnoreCase("tostart")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						if(plugin.data.get("arenas." + args[1]) != null) {
							String n = args[2].replaceAll("[^0-9]", "");
							if(!n.isEmpty()) {
								if(plugin.data.get("arenas." + args[1]) != null && plugin.data.getBoolean("arenas." + args[1] + ".open")) {
									player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is open, please close the arena before editing.");
									return true;
								}
								// This is the same above-1 rule that join checks again before
								// letting anyone in, so stored values here always pass that check.
								if(Integer.parseInt(n) > 1) {
									plugin.data.set("arenas." + args[1] + ".playerstostart", Integer.parseInt(n));
									plugin.data.saveConfig();
									player.sendMessage(plugin.title + ChatColor.YELLOW + "Players to start set to " + ChatColor.AQUA + n + ChatColor.YELLOW + " for " + ChatColor.AQUA + args[1] + ChatColor.YELLOW + ".");
									plugin.sign(args[1]);
								} else {
									player.sendMessage(plugin.title + ChatColor.YELLOW + "Number must be greater than 1.");
								}
							} else {
								player.sendMessage(plugin.title + ChatColor.YELLOW + "You must enter a number.");
							}
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena does not exist.");
						}
					} else if(args[0].equalsIgnoreCase("pvp")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						if(plugin.data.get("arenas." + args[1]) != null) {
							// Only the words true or false, in any case, are accepted. The value
							// is stored under pvpwhenempty, and no sign update follows, unlike the
							// numeric options.
							if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")) {
								if(plugin.data.get("arenas." + args[1]) != null && plugin.data.getBoolean("arenas." + args[1] + ".open")) {
									player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is open, please close the arena before editing.");
									return true;
								}
								if(args[2].equalsIgnoreCase("true")) {
									plugin.data.set("arenas." + args[1] + ".pvpwhenempty", true);
									plugin.data.saveConfig();
									player.sendMessage(plugin.title + ChatColor.AQUA + "PvP when empty set to " + ChatColor.GREEN + args[2]);
								} else if(args[2].equalsIgnoreCase("false")) {
									plugin.data.set("arenas." + args[1] + ".pvpwhenempty", false);
									plugin.data.saveConfig();
									player.sendMessage(plugin.title + ChatColor.AQUA + "PvP when empty set to " + ChatColor.GREEN + args[2]);
								}
								
							} else {
								player.sendMessage(plugin.title + ChatColor.YELLOW + "Value must be " + ChatColor.AQUA + "true" + ChatColor.YELLOW + " or " + ChatColor.AQUA + "false" + ChatColor.YELLOW + ".");
							}
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arenas does not exist.");
						}
					} else if(args[0].equalsIgnoreCase("gametimer")) {
						if(!player.hasPermission("gemrunner.admin")) 
						{
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
							return true;
						}
						// Unlike the other numeric options, this path has no open-arena check and
						// calls no sign update; it strips digits the same way setmax does.
						if(plugin.data.get("arenas." + args[1]) != null) {
							String n = args[2].replaceAll("[^0-9]", "");
							if(!n.isEmpty()) {
								if(Integer.parseInt(n) >= 0) {
									// Zero takes its own branch with its own message; any other
									// digit string goes to the else branch.
									if(Integer.parseInt(n) == 0) {
										plugin.data.set("arenas." + args[1] + ".gametimer", 0);
										plugin.data.saveConfig();
										player.sendMessage(plugin.title + ChatColor.AQUA + "Game timer set to 0.");
									} else {
										plugin.data.set("arenas." + args[1] + ".gametimer", n);
										plugin.data.saveConfig();
										player.sendMessage(plugin.title + ChatColor.AQUA + "Game timer set to " + n);
									}
								} else {
									player.sendMessage(plugin.title + ChatColor.YELLOW + "Number must be greater than or equal to 0.");
								}
							} else {
								player.sendMessage(plugin.title + ChatColor.YELLOW + "You must enter a number.");
							}
						} else {
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena does not exist.");
						}
					} else {
						// An unknown three-word subcommand gets the same help pointer as at the
						// other argument counts.
						player.sendMessage(plugin.title + ChatColor.AQUA + "Unknown argument. Do " + ChatColor.YELLOW + "/gr help" + ChatColor.AQUA + " for help.");
					}
					return true;
				} else if(args.length >= 4) {
					player.sendMessage(plugin.title + ChatColor.AQUA + "Too many arguments. Do " + ChatColor.YELLOW + "/gr help" + ChatColor.AQUA + " for help.");
					return true;
				}
				
			} else {
				// Players without command permission may still leave a game they are in
				if(args.length == 1 && args[0].equalsIgnoreCase("leave") && plugin.ingame.get(player) != null) {
					plugin.leave(player);
					return true;
				}
				// Everyone else who fails the outer gate gets the refusal, including a player who
				// types leave while not in a game.
				player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
			}
		} else {
			// Non-players are refused whatever the arguments, and the method still returns true
			// below.
			sender.sendMessage("You can only do that as a player.");
		}
		return true;
	}
	
}
