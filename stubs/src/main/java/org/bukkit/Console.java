// Stand-in for a server console: starts the stand-in Server in the working directory, loads and enables the
// plugin, and turns each typed line into what the server or a player does (the lines are in README.md),
// until "stop" or the end of the input, then stops the server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Every event is fired on the thread that reads the input, chat included, where a Bukkit server
 * fires a player's AsyncPlayerChatEvent off the main thread; most lines apply their effect only
 * after their event comes back uncancelled.
 */
public class Console {
	public final Server server;
	private final PrintStream out;
	private final World world;
	private final Set<String> ops = new HashSet<String>();
	private final CommandSender sender = new CommandSender() {
		public void sendMessage(String message) { out.println(ChatColor.stripColor(message)); }
	};

	public Console(File folder, PrintStream out) {
		this.out = out;
		server = new Server(folder, out);
		world = server.getWorld("world");
		server.enable();
	}

	public static void main(String[] args) throws IOException {
		if (System.getProperty("updater.url") == null) {
			System.setProperty("updater.url", new File("stubs/updates/files.json").toURI().toString());
		}
		Console console = new Console(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			console.run(line);
		}
		console.server.stop();
	}

	//Runs one line; a line that can't be read gets a one-line reply.
	public void run(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			if (a[0].isEmpty() || a[0].startsWith("#")) return;
			if (a[0].startsWith("/")) {
				command(sender, line.trim().substring(1));
			} else if (a[0].equals("fill")) {
				for (int x = Math.min(i(a[1]), i(a[4])); x <= Math.max(i(a[1]), i(a[4])); x++)
					for (int y = Math.min(i(a[2]), i(a[5])); y <= Math.max(i(a[2]), i(a[5])); y++)
						for (int z = Math.min(i(a[3]), i(a[6])); z <= Math.max(i(a[3]), i(a[6])); z++)
							world.getBlockAt(x, y, z).setType(material(a[7]));
			} else if (a[0].equals("join")) {
				// A second join under an online name is refused here, whereas a real server drops
				// the earlier session and admits the new one.
				if (server.getPlayer(a[1]) != null) throw new IllegalArgumentException(a[1] + " is online already");
				// A joining player here always starts at 0, 64, 0 with fresh health, food and
				// inventory, where a real server restores a returning player's saved state.
				Player player = new Player(a[1], new Location(world, 0, 64, 0), out);
				player.setOp(ops.contains(a[1].toLowerCase()));
				server.addPlayer(player);
				call(new PlayerJoinEvent(player));
			} else if (a[0].equals("op")) {
				ops.add(a[1].toLowerCase());
				if (server.getPlayer(a[1]) != null) server.getPlayer(a[1]).setOp(true);
			} else if (a[0].equals("perm")) {
				player(a[1]).grant(a[2]);
			} else if (a[0].equals("give")) {
				player(a[1]).getInventory().addItem(new ItemStack(material(a[2])));
			} else if (a[0].equals("tick")) {
				for (int n = i(a[1]); n > 0; n--) server.getScheduler().tick();
			} else if (a[0].equals("look")) {
				Block block = block(a, 1);
				String text = a[1] + " " + a[2] + " " + a[3] + " " + block.getType();
				if (block.getState() instanceof Sign) {
					Sign sign = (Sign) block.getState();
					for (int n = 0; n < 4; n++) text += " | " + ChatColor.stripColor(sign.getLine(n));
				}
				out.println(text);
			} else if (a[0].equals("where")) {
				where(player(a[1]));
			} else if (a[0].equals("inv")) {
				PlayerInventory inventory = player(a[1]).getInventory();
				ItemStack[] contents = inventory.getContents();
				String text = a[1] + " holds slot " + inventory.getHeldItemSlot();
				for (int n = 0; n < contents.length; n++) {
					if (contents[n] == null) continue;
					String name = contents[n].getItemMeta().getDisplayName();
					text += ", " + n + ": " + contents[n].getType() + (name == null ? "" : " (" + ChatColor.stripColor(name) + ")");
				}
				out.println(text);
			} else if (a[0].equals("board")) {
				out.println(player(a[1]).getScoreboard().sidebar());
			} else if (a[0].equals("reload")) {
				server.disable();
				server.enable();
			} else {
				act(player(a[0]), a, line.trim());
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			out.println("Can't read \"" + line.trim() + "\": " + e.getMessage());
		}
	}

	//A player's action: "NAME VERB ...".
	private void act(Player player, String[] a, String line) {
		String rest = line.substring(a[0].length()).trim();
		if (a[1].startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, rest);
			if (!call(event)) command(player, rest.substring(1));
		} else if (a[1].equals("say")) {
			String text = rest.substring(3).trim();
			Set<Player> recipients = new LinkedHashSet<Player>(server.getOnlinePlayers());
			if (!call(new AsyncPlayerChatEvent(true, player, recipients))) {
				for (Player p : recipients) out.println("[" + p.getName() + "] <" + player.getName() + "> " + text);
			}
		} else if (a[1].equals("left") || a[1].equals("right")) {
			Action action = a[1].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
			call(new PlayerInteractEvent(player, action, block(a, 2)));
		} else if (a[1].equals("move")) {
			Location from = player.getLocation();
			player.teleport(new Location(world, d(a[2]), d(a[3]), d(a[4])));
			if (call(new PlayerMoveEvent(player))) player.teleport(from);
		} else if (a[1].equals("hit")) {
			Player victim = player(a[2]);
			if (!call(new EntityDamageByEntityEvent(player, victim, DamageCause.ENTITY_ATTACK, d(a[3])))) {
				victim.setHealth(Math.max(0, victim.getHealth() - d(a[3])));
			}
		} else if (a[1].equals("fall")) {
			if (!call(new EntityDamageEvent(player, DamageCause.FALL, d(a[2])))) {
				player.setHealth(Math.max(0, player.getHealth() - d(a[2])));
			}
		} else if (a[1].equals("heal")) {
			if (!call(new EntityRegainHealthEvent(player))) player.setHealth(Math.min(20, player.getHealth() + d(a[2])));
		} else if (a[1].equals("hunger")) {
			FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, player.getFoodLevel() - 1);
			if (!call(event)) player.setFoodLevel(event.getFoodLevel());
		} else if (a[1].equals("drop")) {
			PlayerInventory inventory = player.getInventory();
			if (inventory.getItemInHand().getType() == Material.AIR) throw new IllegalArgumentException("nothing in hand");
			if (!call(new PlayerDropItemEvent(player, new Item(inventory.getItemInHand())))) {
				inventory.setItem(inventory.getHeldItemSlot(), null);
			}
		} else if (a[1].equals("sign")) {
			Block block = block(a, 2);
			String[] lines = Arrays.copyOf(rest.split("\\s+", 5)[4].split("\\|", -1), 4);
			for (int n = 0; n < 4; n++) if (lines[n] == null) lines[n] = "";
			block.setType(Material.SIGN_POST);
			SignChangeEvent event = new SignChangeEvent(block, player, lines);
			if (call(event)) {
				block.setType(Material.AIR);
			} else {
				Sign sign = (Sign) block.getState();
				for (int n = 0; n < 4; n++) sign.setLine(n, event.getLine(n));
				sign.update();
			}
		} else if (a[1].equals("break")) {
			Block block = block(a, 2);
			if (!call(new BlockBreakEvent(block, player))) {
				block.setType(Material.AIR);
				Location up = block.getLocation();
				Block above = world.getBlockAt(up.getBlockX(), up.getBlockY() + 1, up.getBlockZ());
				// Only the block above is checked, and only a sign post there falls, turning to
				// air with no dropped item; a real server's physics updates every neighbour.
				if (above.getType() == Material.SIGN_POST && !call(new BlockPhysicsEvent(above))) above.setType(Material.AIR);
			}
		} else if (a[1].equals("quit")) {
			call(new PlayerQuitEvent(player));
			server.removePlayer(player);
		} else {
			throw new IllegalArgumentException("unknown line");
		}
	}

	//Runs a plugin command typed without its slash.
	private void command(CommandSender who, String text) {
		String[] words = text.split(" ");
		PluginCommand command = server.getPluginCommand(words[0]);
		if (command == null || command.getExecutor() == null) {
			who.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			// The result of onCommand is ignored and no plugin.yml permission is tested, whereas
			// Bukkit tests the permission first and sends the usage text on false.
			command.getExecutor().onCommand(who, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			server.getLogger().log(Level.SEVERE, "Exception executing command '" + text + "'", e);
			who.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	//Hands the event to the listeners; true when it was cancelled.
	private boolean call(Event event) {
		server.getPluginManager().callEvent(event);
		return event instanceof Cancellable && ((Cancellable) event).isCancelled();
	}

	private void where(Player player) {
		Location l = player.getLocation();
		String text = String.format("%s at %.1f %.1f %.1f, %s, health %.1f, food %d, flying %b", player.getName(),
				l.getX(), l.getY(), l.getZ(), player.getGameMode(), player.getHealth(), player.getFoodLevel(), player.isFlying());
		String hidden = "";
		for (Player p : server.getOnlinePlayers()) {
			if (p != player && !player.canSee(p)) hidden += " " + p.getName();
		}
		out.println(text + (hidden.isEmpty() ? "" : ", can't see" + hidden));
	}

	private Player player(String name) {
		Player player = server.getPlayer(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private Block block(String[] a, int at) { return world.getBlockAt(i(a[at]), i(a[at + 1]), i(a[at + 2])); }

	private static Material material(String name) {
		Material material = Material.matchMaterial(name);
		if (material == null) throw new IllegalArgumentException("no material " + name);
		return material;
	}

	private static int i(String number) { return Integer.parseInt(number); }
	private static double d(String number) { return Double.parseDouble(number); }
}
