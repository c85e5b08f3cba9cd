/*
 * Enforces the rules of an arena minigame by reacting to server chat, command, click, sign, move,
 * damage, food, health and block events. State is shared through the plugin object: sel lists
 * players in selection mode, ingame maps a player to an arena name, running, pregame and pvp hold
 * arena names, and out holds eliminated players. Selection-mode players are cut off from chat and
 * commands and mark corners with a blaze rod. Signs starting with [gr] join arenas. Moving onto
 * ores, falling out and lethal hits drive scoring and elimination, and arena settings are read
 * from plugin.data on each event.
 */
package net.ixmetor.grunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class events implements Listener {
	/**
	 * Plugin instance given at construction, through which every handler reads and changes the
	 * shared game state.
	 */
	main plugin;

	public events(main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// Chat fired synchronously is ignored, so only player-typed chat delivered asynchronously
		// is filtered.
		if (!e.isAsynchronous())
			return;
		Player player = e.getPlayer();
		// A sender outside selection mode still chats, but every selection-mode player is removed
		// from the recipients, so they see no one's chat.
		if (!plugin.sel.contains(player)) {
			for (int i = 0; i < plugin.sel.size(); i++) {
				Player p = plugin.sel.get(i);

				e.getRecipients().remove(p);

			}

			return;
		}
		e.setCancelled(true);
		player.sendMessage(plugin.title + ChatColor.YELLOW
				+ "You can't chat in selection mode.");

	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		Player player = e.getPlayer();
		if (!plugin.sel.contains(player))
			return;
		// Only the blaze rod wand is protected, and other items can still be dropped in selection
		// mode.
		if (e.getItemDrop().getItemStack().getType() == Material.BLAZE_ROD) {
			e.setCancelled(true);
			player.sendMessage(plugin.title + ChatColor.YELLOW
					+ "You can't drop the selection wand.");

		}
	}

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		Player player = e.getPlayer();
		if (plugin.sel.contains(player)) {
			// The check needs "/gr " with a space after lowercasing, so "/GR done" passes while a
			// bare "/gr" is blocked.
			if (!e.getMessage().toLowerCase().startsWith("/gr ")) {
				e.setCancelled(true);
				player.sendMessage(plugin.title + ChatColor.YELLOW
						+ "You can't use commands in selection mode.");
			}
			// Returning here keeps selection-mode players out of the in-game command check below.
			return;
		}
		if (plugin.ingame.containsKey(player)) {
			// Ops, /gr commands and arenas whose commandsingame setting is true are exempt, and
			// the arena is looked up from the player's ingame entry.
			if (!player.isOp()
					&& !e.getMessage().toLowerCase().startsWith("/gr ")
					&& !plugin.data.getBoolean("arenas."
							+ plugin.ingame.get(player) + ".commandsingame")) {
				e.setCancelled(true);
				player.sendMessage(plugin.title + ChatColor.YELLOW
						+ "You can't use commands ingame.");
			}
		}
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
			// Left-clicking a block with the wand sets the top corner, and right-clicking sets the
			// bottom corner; cancelling keeps the block from being hit or used.
			if (player.getItemInHand().getType() == Material.BLAZE_ROD
					&& plugin.sel.contains(player)) {
				e.setCancelled(true);
				Location loc = e.getClickedBlock().getLocation();
				plugin.settop(loc);
				// When areset reports true, the reply also points to /gr done and /gr cancel.
				if (plugin.areset()) {
					player.sendMessage(plugin.title + ChatColor.AQUA
							+ "Top corner set.");
					player.sendMessage(plugin.title + ChatColor.BLUE
							+ "Use " + ChatColor.YELLOW + "/gr done"
							+ ChatColor.BLUE + " to finish or "
							+ ChatColor.YELLOW + "/gr cancel"
							+ ChatColor.BLUE + " to cancel.");
				} else {
					player.sendMessage(plugin.title + ChatColor.AQUA
							+ "Top corner set.");
				}
			}
		} else if(e.getAction()== Action.RIGHT_CLICK_BLOCK){
			// A blaze rod holder who is not in selection mode gets no reply, and sign joining only
			// happens when the hand holds something else.
			if (player.getItemInHand().getType() == Material.BLAZE_ROD) {
				if(plugin.sel.contains(player)){
					e.setCancelled(true);
					Location loc = e.getClickedBlock().getLocation();
					plugin.setbottom(loc);
					if(plugin.areset()){
						player.sendMessage(plugin.title + ChatColor.AQUA
								+ "Bottom corner set.");
						player.sendMessage(plugin.title + ChatColor.BLUE
								+ "Use " + ChatColor.YELLOW + "/gr done"
								+ ChatColor.BLUE + " to finish or "
								+ ChatColor.YELLOW + "/gr cancel"
								+ ChatColor.BLUE + " to cancel.");
					}else{
						player.sendMessage(plugin.title + ChatColor.AQUA
								+ "Bottom corner set.");
					}
				}
			}else{
				BlockState bs = e.getClickedBlock().getState();
				if(bs instanceof Sign){
					Sign sign = (Sign)bs;
					// Colours are stripped first, so a sign rewritten by onSign to a coloured
					// "[GR]" still matches "[gr]" ignoring case.
					if(ChatColor.stripColor(sign.getLine(0)).equalsIgnoreCase("[gr]")){
						// The second sign line, without its colour codes, is taken as the arena
						// name.
						String name = ChatColor.stripColor(sign.getLine(1));
						// Either the arena-specific or the general join permission is enough, but
						// the sign join permission is needed as well.
						if(!player.hasPermission("gemrunner.join." + name) && !player.hasPermission("gemrunner.join")){
							player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission to join this arena.");
							return;
						}
						if(!player.hasPermission("gemrunner.sign.join")){
							player.sendMessage(plugin.title + ChatColor.RED + "You can't join using signs.");
							return;
						}
						// Each check below replies and returns at its first failure, in order:
						// lobby, arena, open flag, spawn, in-progress state, start count.
						if(plugin.data.get("lobby")==null){
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Lobby is not set.");
							return;
						}
						if(plugin.data.get("arenas." + name)==null){
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena does not exist.");
							return;
						}
						if(!plugin.data.getBoolean("arenas." + name + ".open")){
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is not open.");
							return;
						}
						if(plugin.data.get("arenas." + name + ".spawn")==null){
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena has no spawn.");
							return;
						}
						// An arena listed in running or pregame can't be joined until it leaves
						// both.
						if(plugin.running.contains(name) || plugin.pregame.contains(name)){
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is in progress.");
							return;
						}
						// A playerstostart of 1 or less blocks joining.
						if(plugin.data.getInt("arenas." + name + ".playerstostart")<=1){
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Players to start must be greater than 1.");
							return;
						}
						// Joining is allowed while the count is below maxplayers; with maxplayers
						// 8, a seventh join is the last that passes before the arena reads full at
						// 8.
						if(plugin.numplayers(name)<plugin.data.getInt("arenas." + name + ".maxplayers")){
							plugin.join(player, name);
							List<Player> players = plugin.listplayer(name);
							for(Player p : players){
								p.sendMessage(plugin.title + ChatColor.YELLOW + player.getName() + ChatColor.LIGHT_PURPLE + " joined");
							}
						}else{
							player.sendMessage(plugin.title + ChatColor.YELLOW + "Arena is full.");
							return;
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		// The newcomer and each selection-mode player hide each other in both directions.
		for (int i = 0; i < plugin.sel.size(); i++) {
			Player p = plugin.sel.get(i);
			p.hidePlayer(player);
			player.hidePlayer(p);
		}

		// UPDATE CHECKER

		if (player.isOp() && plugin.getUpdate()) {
			// For ops when getUpdate is true, the update notice is sent 10 ticks after joining.
			new BukkitRunnable() {
				@Override
				public void run() {
					player.sendMessage(plugin.title + ChatColor.AQUA
							+ "A new version is available: "
							+ ChatColor.YELLOW + plugin.getLatestVersionName());
					player.sendMessage(plugin.title + ChatColor.AQUA
							+ "You can download it with " + ChatColor.GREEN
							+ "/gr update confirm");
				}
			}.runTaskLater(plugin, 10);
		}
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		Player player = e.getPlayer();

		// Only players mapped to an arena are passed to leave.
		if (plugin.ingame.get(player) != null) {
			plugin.leave(player);
		}
	}

	@EventHandler
	public void onSign(SignChangeEvent e) {
		// Both "[gemrunner]" and "[gr]" are accepted on the first line, ignoring case.
		if (e.getLine(0).equalsIgnoreCase("[gemrunner]")
				|| e.getLine(0).equalsIgnoreCase("[gr]")) {
			Player player = e.getPlayer();
			if(!player.hasPermission("gemrunner.sign.create")){
				e.setCancelled(true);
				player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission to create signs.");
				return;
			}
			Location loc = e.getBlock().getLocation();
			if (e.getLine(1)!=null) {
				if(Arrays.asList(plugin.listarenas()).contains(ChatColor.stripColor(e.getLine(1)))){
					// The header is rewritten to a coloured [GR], which onInteract reads back
					// after stripping colours.
					e.setLine(0, ChatColor.LIGHT_PURPLE + "[" + ChatColor.GREEN + "GR" + ChatColor.LIGHT_PURPLE + "]");
					e.setLine(1, ChatColor.RED + e.getLine(1));
					plugin.addsign(loc);
					player.sendMessage(plugin.title + ChatColor.AQUA + "Sign created.");
					plugin.usign(ChatColor.stripColor(e.getLine(1)));
				}else{
					player.sendMessage(plugin.title + ChatColor.YELLOW + "You must put the name of an arena on line 2.");
					// Invalid signs are still placed, but the fourth line is marked Invalid.
					e.setLine(3, ChatColor.DARK_RED + "Invalid");
				}
			} else {
				player.sendMessage(plugin.title + ChatColor.YELLOW + "You must put the name of an arena on line 2.");
				e.setLine(3, ChatColor.DARK_RED + "Invalid");
			}

		}

	}

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		// One block below the player's position is the block being stood on.
		Block b = player.getLocation().clone()
				.subtract(new Vector(0, 1, 0)).getBlock();
		Location loc1 = b.getLocation();
		Location ploc = player.getLocation();
		// Everything below only applies to players mapped to an arena.
		if(plugin.ingame.get(player)!=null) {
		// Standing on an ore breaks it, but only while the arena is running and the player is not
		// out. Each ore type looks up its own value key, and 0.3 is passed with it.
		if (plugin.running.contains(plugin.ingame.get(player))
				&& !plugin.out.contains(player)) {
			if (b.getType() == Material.GOLD_ORE)
				plugin.breakblock(0.3, loc1, player,
						plugin.value.get("gold"));
			else if (b.getType() == Material.IRON_ORE)
				plugin.breakblock(0.3, loc1, player,
						plugin.value.get("iron"));
			else if (b.getType() == Material.COAL_ORE)
				plugin.breakblock(0.3, loc1, player,
						plugin.value.get("coal"));
			else if (b.getType() == Material.LAPIS_ORE)
				plugin.breakblock(0.3, loc1, player,
						plugin.value.get("lapis"));
			else if (b.getType() == Material.DIAMOND_ORE)
				plugin.breakblock(0.3, loc1, player,
						plugin.value.get("diamond"));
			else if (b.getType() == Material.REDSTONE_ORE)
				plugin.breakblock(0.3, loc1, player,
						plugin.value.get("redstone"));
			else if (b.getType() == Material.EMERALD_ORE)
				plugin.breakblock(0.3, loc1, player,
						plugin.value.get("emerald"));
			// Glowing Redstone
			else if (b.getType() == Material.matchMaterial("74"))
				plugin.breakblock(0.3, loc1, player,
						plugin.value.get("redstone"));
		}
		// Dropping below the lower Y of the arena cuboid ends the round for a player while the
		// arena runs. Before that, it only puffs smoke and sends them back to spawn.
		if (!plugin.out.contains(player)) {
			if (ploc.getBlockY() < plugin.getcube(plugin.ingame.get(player))
					.getLowerY()) {
				if (plugin.running.contains(plugin.ingame.get(player))) {
					plugin.rscore(player.getName(), plugin.ingame.get(player));
					plugin.out(player, true, true);
				} else {
					ParticleEffect.SMOKE.display(0.1F, 0, 0.1F, 0.1F, 100,
							player.getLocation().add(new Vector(0, 1, 0)),
							plugin.listplayer(plugin.ingame
									.get(player)));
					// The spawn is raised by 0.5 blocks, and velocity is zeroed next so falling
					// speed is not carried into the teleport.
					player.teleport(plugin
							.stringtoloc(
									plugin.getspawn(plugin.ingame
											.get(player)))
									.add(new Vector(0, 0.5, 0)));
					player.setVelocity(new Vector(0, 0, 0));
				}

			}
		} else {
			// Players who are out are kept inside the arena box widened by 10 blocks on every
			// axis. For an arena spanning X 0 to 20, X from -10 to 30 is allowed before tospawn is
			// called.
			Cuboid arena = plugin.getcube(plugin.ingame.get(player));
			Location upper = new Location(arena.getWorld(),
					arena.getUpperX(), arena.getUpperY(),
					arena.getUpperZ());
			upper = upper.add(new Vector(10, 10, 10));
			Location lower = new Location(arena.getWorld(),
					arena.getLowerX(), arena.getLowerY(),
					arena.getLowerZ());
			lower = lower.subtract(new Vector(10, 10, 10));
			Cuboid widened = new Cuboid(upper, lower);
			if (!widened.isInCuboid(player))
				plugin.tospawn(player);
		}
		}
	}

	@EventHandler
	public void onFood(FoodLevelChangeEvent e) {
		// Players in an arena keep a full food level of 20.
		Player player = (Player) e.getEntity();
		if (plugin.ingame.containsKey(player))
			e.setFoodLevel(20);
	}

	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		Entity damaged = e.getEntity();
		if (!(damaged instanceof Player))
			return;
		Player player = (Player) e.getEntity();
		// Fall damage is cancelled only for players in an arena.
		if (e.getCause()==EntityDamageEvent.DamageCause.FALL)
			if (plugin.ingame.containsKey(player)) {
				e.setCancelled(true);
			}
	}

	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent e) {
		Entity damaged = e.getEntity();
		Entity damager = e.getDamager();
		if (!(damaged instanceof Player))
			return;
		if (!(damager instanceof Player))
			return;
		Player dd = (Player) damaged;
		Player dr = (Player) damager;

		Damageable d = dd;

		double h = d.getHealth();
		double da = e.getDamage();

		// Both players only need to be in some arena, and the pvp setting is checked on the
		// damager's arena.
		if (plugin.ingame.containsKey(dd) && plugin.ingame.containsKey(dr)) {

			if (!plugin.pvp.contains(plugin.ingame.get(dr))) {
				e.setCancelled(true);
				return;
			}
			// A hit that would kill is cancelled instead, so the player never dies. For example, 4
			// health and 5 damage gives -1, so health resets to 20, the score is recorded and the
			// player is put out.
			if(h-da<=0){
				e.setCancelled(true);
				dd.setHealth(20);
				plugin.rscore(dd.getName(),plugin.ingame.get(dd));
				plugin.out(dd,true, true);
				ParticleEffect.SMOKE.display(0.1F, 0, 0.1F, 0.1F, 100, dd.getLocation().add(new Vector(0,1,0)), 
						plugin.listplayer(plugin.ingame.get(dd)));
			}
		}
	}

	@EventHandler
	public void onHealth(EntityRegainHealthEvent e) {
		Entity ent = e.getEntity();
		if (!(ent instanceof Player))
			return;
		Player player = (Player) ent;
		if (plugin.ingame.containsKey(player)) {
			// In pvp arenas, health regeneration is cancelled, so damage taken during the round
			// stays.
			if (plugin.pvp.contains(plugin.ingame.get(player))) {
				e.setCancelled(true);
				return;
			}
		}
	}

	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		Player player = e.getPlayer();
		Block b = e.getBlock();
		if (b.getState() instanceof Sign) {
			ArrayList<String> list = new ArrayList<String>();
			// Saved sign locations are copied into strings so the broken block's location string
			// can be found and removed.
			List<?> current = plugin.data.getList("signs");
			for (int i = 0; i < current.size(); i++)
				list.add((String) current.get(i));
			if (list.contains(plugin.loctostring(b.getLocation()))) {
				// Removing a registered sign needs the sign creation permission, while
				// unregistered signs break normally.
				if(!player.hasPermission("gemrunner.sign.create")){
					e.setCancelled(true);
					player.sendMessage(plugin.title + ChatColor.RED + "You don't have permission.");
					return;
				}
				list.remove(plugin.loctostring(b.getLocation()));
				// The shortened list is written back and saved at once, so the sign is forgotten
				// even if the server stops.
				plugin.data.set("signs", list);
				plugin.data.saveConfig();
				player.sendMessage(plugin.title + ChatColor.YELLOW + "Sign removed.");
			}
			return;
		}
	}

	@EventHandler
	public void onPhysics(BlockPhysicsEvent e) {
		// Cancelling physics for a registered sign location, matched ignoring case, keeps the sign
		// from updating, for example from dropping when its support is removed.
		if (e.getBlock().getState() instanceof Sign) {
			Location loc = e.getBlock().getLocation();
			List<?> list = plugin.data.getList("signs");
			ArrayList<String> signs = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++)
				signs.add((String) list.get(i));
			for (String s : signs) {
				if (plugin.loctostring(loc).equalsIgnoreCase(s)) {
					e.setCancelled(true);
				}
			}
			return;
		}
	}
}
