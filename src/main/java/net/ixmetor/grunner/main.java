package net.ixmetor.grunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Vector;

public class main extends JavaPlugin {
	
	//Config
	MyConfigManager config;
	MyConfig data;

	//Permissions
	public Permission create = new Permission("gemrunner.admin");
	public Permission join = new Permission("gemrunner.join");
	public Permission signCreate = new Permission("gemrunner.sign.create");
	public Permission signJoin = new Permission("gemrunner.sign.join");
	public Permission commandJoin = new Permission("gemrunner.command");
	public Permission forcestart = new Permission("gemrunner.command.start");
	
	//Other
	ArrayList<Player> sel = new ArrayList<Player>(); //List of players in selection mode.
	ArrayList<Player> out = new ArrayList<Player>(); //List of players who are out.
	ArrayList<String> running = new ArrayList<String>(); //List of arenas running.
	ArrayList<String> prep = new ArrayList<String>(); //List of arenas preparing.
	ArrayList<String> pvp = new ArrayList<String>(); //List of arenas with pvp.
	ArrayList<String> pregame = new ArrayList<String>(); //List of arenas in pre-game.
	ArrayList<String> endgame = new ArrayList<String>(); //List of arenas in end-game.
	HashMap<Player, String> creating = new HashMap<Player, String>(); //List of players creating arenas.
	HashMap<Player, String> ingame = new HashMap<Player, String>(); //List of players ingames and which arena they are in.
	HashMap<Player, GameMode> mode = new HashMap<Player, GameMode>(); //Previous gamemode of players.
	HashMap<String, Scoreboard> boards = new HashMap<String, Scoreboard>(); //Scoreboards.
	HashMap<Player, ArrayList<ItemStack>> inv = new HashMap<Player, ArrayList<ItemStack>>(); //Players inventories
	HashMap<String, Integer> time = new HashMap<String, Integer>(); //Arena timer
	HashMap<String, Integer> value = new HashMap<String, Integer>(); //Ore values register
	/**
	 * Filled by leave and read and cleared by the prepare countdown.
	 */
	ArrayList<String> shouldstop = new ArrayList<String>(); //Arenas whose countdown should stop
	boolean update = false; //Update available?
	
	//Ingame Mining List
	HashMap<Location, Material> blocks = new HashMap<Location, Material>(); //List of blocks broken in game.
	HashMap<Location, String> barena = new HashMap<Location, String>(); //List of arena and the blocks broken in game.
	
	String title = ChatColor.LIGHT_PURPLE + "[" + ChatColor.GREEN + "GemRunner" + ChatColor.LIGHT_PURPLE + "]" + ChatColor.RESET + " "; //Plugin chat title.
	
	//Location checking to make cube
	Location b1; // top
	Location b2; // bottom
	
	//Scoreboards.
	ScoreboardManager manager;
	
	//Developer
	Player me = Bukkit.getPlayer("ExampleDev");
	
	//Enable
	public void onEnable() {
		
		//Metrics
		try {
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
		    // Failed to submit the stats :-(
		}
		
		//ScoreboardManager
		manager = Bukkit.getScoreboardManager();
		
		this.getLogger().info("GemRunner enabled");
		events events = new events(this); //Register a new event handler.
		PluginManager pm = getServer().getPluginManager(); //API.
		pm.registerEvents(events, this); //Register events.
		pm.addPermission(create);
		pm.addPermission(join);
		pm.addPermission(signCreate);
		pm.addPermission(signJoin);
		pm.addPermission(commandJoin);
		pm.addPermission(forcestart);
		this.getCommand("gr").setExecutor(new command(this)); //Register command.
		
        //Config file
        config = new MyConfigManager(this);
        data = config.getNewConfig("config.yml");
        
        //Update signs of all arenas.
        for (String s : listarenas()) {
        	sign(s);
        }
        
        //Create scoreboards.
    	Set<String> arenas = data.getConfigurationSection("arenas").getKeys(false);
        for (String s : arenas) {
        	createboard(s);
        }
		starttimer();
		
		//Add "CheckUpdates" option to config
		if (data.get("checkupdates") == null) {
			data.set("checkupdates", true);
			data.saveConfig();
		}
		
		//Add "Ore Values" to config
		if (data.get("orevalue") == null) {
			// The whole ore section is written only if it is missing. The checks below fill single
			// missing keys.
			defineores();
		}
		//Fill in any single missing ore value.
		if (data.get("orevalue.coal") == null) {
			data.set("orevalue.coal", 1);
			data.saveConfig();
		}
		if (data.get("orevalue.iron") == null) {
			data.set("orevalue.iron", 2);
			data.saveConfig();
		}
		if (data.get("orevalue.redstone") == null) {
			data.set("orevalue.redstone", 3);
			data.saveConfig();
		}
		if (data.get("orevalue.lapis") == null) {
			data.set("orevalue.lapis", 3);
			data.saveConfig();
		}
		if (data.get("orevalue.gold") == null) {
			data.set("orevalue.gold", 4);
			data.saveConfig();
		}
		if (data.get("orevalue.diamond") == null) {
			data.set("orevalue.diamond", 6);
			data.saveConfig();
		}
		if (data.get("orevalue.emerald") == null) {
			data.set("orevalue.emerald", 7);
			data.saveConfig();
		}
		
		//Register Ore values
		value.put("coal", data.getInt("orevalue.coal"));
		value.put("iron", data.getInt("orevalue.iron"));
		value.put("redstone", data.getInt("orevalue.redstone"));
		value.put("lapis", data.getInt("orevalue.lapis"));
		value.put("gold", data.getInt("orevalue.gold"));
		value.put("diamond", data.getInt("orevalue.diamond"));
		value.put("emerald", data.getInt("orevalue.emerald"));
		
		//Check if update available
		Updater updater = new Updater(this, 86964, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false); //Check for updates without downloading.
		// Only ops online at enable time are told. getUpdate lets others ask later.
		if (data.getBoolean("checkupdates")) {
			if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) { //Check to see if update is available.
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (p.isOp() == true) { //Is player op?
						p.sendMessage(title + ChatColor.AQUA + "A new version is available: " + ChatColor.YELLOW + updater.getLatestName()); //Name of the newest version.
						p.sendMessage(title + ChatColor.AQUA + "You can download it with " + ChatColor.GREEN + "/gr update confirm");
					}
				}
				setUpdate(true); //Mark update as available.
			} else {
				return; //Nothing was found.
			}
		}
	}
	
	//Disable
	public void onDisable() {
		for (int i = sel.size() - 1; i >= 0; i--) { //Remove all players from selection mode.
			remsel(sel.get(i));
		}
		// Running arenas also get their broken blocks restored before shutdown.
		for (String s : running) { //Go through running arenas.
			for (Player p : listplayer(s)) { //Remove all players from games.
				leave(p);
			}
			restore(s); //Restore broken blocks.
		}
		// Players in arenas that are not running, such as those still counting down, are sent to
		// the lobby too.
		for (String s : listarenas()) { //Get list of arenas.
			for (Player p : listplayer(s)) { //Get list of players within that arena.
				leave(p);
			}
		}
	}
	
	//Get next version name
	public String getLatestVersionName() {
		Updater updater = new Updater(this, 86964, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false); //Check for updates without downloading.
		return updater.getLatestName();
	}
	
	//Download latest version 
	public Updater updateIfNeeded() {
		Updater updater = new Updater(this, 86964, this.getFile(), Updater.UpdateType.DEFAULT, false); //Download and install plugin.
		return updater;
	}
	
	//Force download latest version
	public Updater forceUpdate() {
		Updater updater = new Updater(this, 86964, this.getFile(), Updater.UpdateType.NO_VERSION_CHECK, false); //Force download
		return updater;
	}
	
	//Set update found
	public void setUpdate(boolean b) {
		update = b;
	}
	
	//Check if update was found
	public boolean getUpdate() {
		return update;
	}
	
	//Define ore values
	public void defineores() {
		data.set("orevalue.coal", 1);
		data.set("orevalue.iron", 2);
		data.set("orevalue.redstone", 3);
		data.set("orevalue.lapis", 3);
		data.set("orevalue.gold", 4);
		data.set("orevalue.diamond", 6);
		data.set("orevalue.emerald", 7);
		data.saveConfig();
	}
	
	//Main timer
	public void starttimer() {
		// Runs every 20 ticks (once a second) for the plugin's lifetime, driving both automatic
		// starts and game clocks.
		new BukkitRunnable() {
			@Override
			public void run() {
				//Check arena player limit.
				for (String s : listarenas()) {
					// Same start rule as checkstart: enough players, and neither preparing nor
					// running.
					if (listplayer(s).size() >= data.getInt("arenas."+ s +".playerstostart") && !prep.contains(s) && !running.contains(s)) {
						//Start arena.
						prepare(s);
					}
				}
				for (String n : new ArrayList<String>(time.keySet())) { //A copy, as an arena whose time is up is removed.
					int i = time.get(n);
					// End-of-game warnings go out at 30, 10 and 5 seconds remaining.
					if (i == 30) {
						for (Player p : listplayer(n)) {
							p.sendMessage(title + ChatColor.YELLOW + "Game ends in 30 seconds.");
						}
					}
					if (i == 10) {
						for (Player p : listplayer(n)) {
							p.sendMessage(title + ChatColor.YELLOW + "Game ends in 10 seconds.");
						}
					}
					if (i == 5) {
						for (Player p : listplayer(n)) {
							p.sendMessage(title + ChatColor.YELLOW + "Game ends in 5 seconds.");
						}
					}
					// The arena is dropped from time and ended. The score below still shows 0 for
					// this last tick.
					if (i <= 0) {
						time.remove(n);
						endgame(n);
					}
					Objective ob = getob(n);
					Score score = ob.getScore(ChatColor.AQUA + "Time Left");
					score.setScore(i);
					if (i > 0) {
						time.put(n, i-1);
					}
				}
			}
		}.runTaskTimer(this, 0L, 20L);
	}
	
	//Location to String
    public String loctostring(Location loc) {
    	// Stored as "world;x;y;z" with block coordinates, e.g. "world;10;64;-3". Fractions, yaw
    	// and pitch are lost.
    	String s = loc.getWorld().getName() +";"+ loc.getBlockX() +";"+ loc.getBlockY() +";"+ loc.getBlockZ();
    	return s;
    }
    
    //String to Location
    public Location stringtoloc(String s) {
    	// Expects exactly the four parts written by loctostring. A world that is not loaded gives
    	// a null world.
    	String[] loc = s.split(";");
		World world = Bukkit.getWorld(loc[0]);
		int x = Integer.parseInt(loc[1]);
		int y = Integer.parseInt(loc[2]);
		int z = Integer.parseInt(loc[3]);
		Location w = new Location(world, x, y, z);
		return w;
    }
    
    //This method returns the Selection Stick.
    public ItemStack getrod() {
    	ItemStack rod = new ItemStack (Material.BLAZE_ROD);
    	ItemMeta meta = rod.getItemMeta();
    	String n = ChatColor.AQUA + "Selection Stick";
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.YELLOW + "Left click" + ChatColor.GREEN +" to set the top corner.");
		lore.add(ChatColor.YELLOW + "Right click" + ChatColor.GREEN +" to set the bottom corner.");
		meta.setLore(lore);
		meta.setDisplayName(n);
		rod.setItemMeta(meta);
		return rod;
    }
    
    //This adds a player to selection mode.
    public void addsel(Player player) {
    	sel.add(player);
    	ItemStack[] stacks = player.getInventory().getContents();
    	ArrayList<ItemStack> list = new ArrayList<ItemStack>();
    	for (int i=0; i<stacks.length; i++) {
    		if (stacks[i] != null) {
                list.add(stacks[i]);
    		} else { //Because inventories can have "null" spots
                list.add(new ItemStack(Material.AIR));
    		}
    	}
    	player.getInventory().clear();
    	player.updateInventory();
    	inv.put(player, list);
    	for (Player p : Bukkit.getServer().getOnlinePlayers()) {
    		// Selection mode hides the player from every online player and every online player
    		// from them. remsel reverses both.
    		player.hidePlayer(p);
    		p.hidePlayer(player);
    	}
    	player.getInventory().addItem(getrod());
		player.getInventory().setHeldItemSlot(0);
		player.sendMessage(title + ChatColor.GOLD + "You have entered selection mode.");
		player.sendMessage(title + ChatColor.AQUA + "Left click: " + ChatColor.YELLOW + "Select top corner.");
		player.sendMessage(title + ChatColor.AQUA + "Right click: " + ChatColor.YELLOW + "Select bottom corner.");
		player.sendMessage(title + ChatColor.BLUE + "/gr done" + ChatColor.LIGHT_PURPLE + " to finish and " + ChatColor.BLUE + "/gr cancel" + ChatColor.LIGHT_PURPLE + " to cancel.");
    }
    
    //This removes a player from selection mode.
    public void remsel(Player player) {
		sel.remove(player);
		player.getInventory().clear();
		ItemStack[] contents = player.getInventory().getContents();
		ArrayList<ItemStack> list = inv.get(player);
		for (int i=0; i<list.size(); i++) {
			// Restores by index into the cleared contents. Needs an entry in inv from addsel.
			contents[i] = list.get(i);
		}
		player.getInventory().setContents(contents);
		player.updateInventory();
		inv.remove(player);
    	for (Player p : Bukkit.getServer().getOnlinePlayers()) {
    		player.showPlayer(p);
    		p.showPlayer(player);
    	}
		player.sendMessage(title + ChatColor.GOLD + "You have exited selection mode.");
    }
    
    //Checks if both corners have been set
    public boolean areset() {
    	// The two corners are single fields shared by all players in selection mode.
    	if (b1 != null && b2 != null)  { return true; }
    	return false;
    }

    //Set the top of the selection
    public void settop(Location loc) {
    	b1 = loc;
    }
    
    //Sets the bottom of the selection
    public void setbottom(Location loc) {
    	b2 = loc;
    }
    
    //Get an arena cuboid.
    public Cuboid getcube(String[] s, int i) {
    	Cuboid cube = new Cuboid(stringtoloc(data.getString("arenas."+ s[i] +".top")), stringtoloc(data.getString("arenas."+ s[i] +".bottom")));
    	return cube;
    }
    
    //Get arena cuboid.
    public Cuboid getcube(String s) {
    	Cuboid cube = new Cuboid(stringtoloc(data.getString("arenas."+ s +".top")), stringtoloc(data.getString("arenas."+ s +".bottom")));
    	return cube;
    }
    
    //Get the names of the arenas.
    public String[] listarenas() {
    	// Requires an "arenas" section in the config.
    	Set<String> list = data.getConfigurationSection("arenas").getKeys(false);
    	String[] s = list.toArray(new String[list.size()]);
    	return s;
    }
    
    //Get live scoreboards.
    public Scoreboard getboard(String s) {
    	// Boards are created lazily, including the waiting line, the first time an arena is asked
    	// for.
    	if (boards.containsKey(s)) {
    		return boards.get(s);
    	}
        Scoreboard board = manager.getNewScoreboard();
        Objective ob = board.registerNewObjective("score", "dummy");
        ob.setDisplayName(ChatColor.AQUA + "Score");
        ob.setDisplaySlot(DisplaySlot.SIDEBAR);
        boards.put(s, board);
        // The board must already be in boards before this call, because addwaiting calls getboard
        // again and would otherwise build boards without end.
        addwaiting(s);
        return board;
    }
    
    //Get live scoreboards.
    public Objective getob(String s) {
    	Scoreboard board = getboard(s);
        Objective ob = board.getObjective(DisplaySlot.SIDEBAR);
    	return ob;
    }
    
    //Clear scoreboards.
    public void clearboard(String s) {
    	if (boards.containsKey(s)) {
    		boards.remove(s);
    	}
    }
    
    //Create new scoreboards.
    public void createboard(String s) {
    	Scoreboard board = manager.getNewScoreboard();
        Objective ob = board.registerNewObjective("score", "dummy");
    	ob.setDisplayName(ChatColor.AQUA + "Score");
        ob.setDisplaySlot(DisplaySlot.SIDEBAR);
        boards.put(s, board);
        addwaiting(s);
    }
    
    //Add team
    public void addwaiting(String b) {
		Scoreboard board = getboard(b);
        // registerNewTeam throws if a "wait" team already exists, so this may only run on a fresh
        // board or after removewaiting.
        Team team = board.registerNewTeam("wait");
        team.setPrefix(ChatColor.YELLOW + "Waiting ");
        team.setSuffix(ChatColor.YELLOW + " players");
        // The fake entry "for" sits between the team prefix and suffix, so the sidebar reads
        // "Waiting for players" with a score of 1.
        OfflinePlayer p = Bukkit.getOfflinePlayer(ChatColor.YELLOW + "for");
        team.addPlayer(p);
        Objective ob = getob(b);
        ob.getScore(p).setScore(1);
    }
    
    //Remove wait team
    public void removewaiting(String b) {
    	Scoreboard board = getboard(b);
        Team team = board.getTeam("wait");
        // Requires the "wait" team to exist. Its sidebar line is cleared before the team is
        // unregistered.
        for (OfflinePlayer p : team.getPlayers()) {
          board.resetScores(p);
        }
        team.unregister();
    }
    
    //Show board
    public void showboard(Player player, String b) {
    	Scoreboard board = getboard(b);
    	removeboard(player);
    	player.setScoreboard(board);
    }
    
    //Reset players board
    public void removeboard(Player player) {
    	// A fresh empty board takes the arena board off the player's screen.
    	player.setScoreboard(manager.getNewScoreboard());
    }
    
    //Set players board score
    public void score(String s, int i, String board) {
    	Objective objective = getob(board);
		Score score = objective.getScore(s);
		score.setScore(i);
    }
    
    //Add to players board score
    public void addscore(String s, int i, String board) {
    	Objective objective = getob(board);
		Score score = objective.getScore(s);
		score.setScore(score.getScore() + i);
    }
    
    //Reset players score
    public void rscore(String s, String b) {
       Scoreboard board = getboard(b);
       board.resetScores(s);
    }
    
    //Break a block as a player.
    public void breakblock(double delay, final Location loc, final Player player, final int m) {
		new BukkitRunnable() {
			@Override
		  	public void run() {
				final Block b = loc.getBlock();
				if (!ingame.containsKey(player)) { return; } //Left the game before the delay ended.
				Cuboid cube = getcube(ingame.get(player));
				if (cube.contains(b)) {
					// Checked when the delay ends, not when mining starts: the arena must still be
					// running and the location not already broken, so one block scores only once.
					// The original material is recorded so restore can put it back.
					if (running.contains(ingame.get(player)) && !blocks.containsKey(loc)) {
						blocks.put(loc, b.getType());
						barena.put(loc, ingame.get(player));
						World w = loc.getWorld();
						w.playEffect(loc, Effect.MOBSPAWNER_FLAMES, 1);
						w.playSound(b.getLocation(), Sound.DIG_STONE, 1, 2);
						b.setType(Material.AIR);
						addscore(player.getName(), m, ingame.get(player));
						// Checked after every break, so the arena switches to PvP or ends as soon
						// as the last ore is gone.
						checkore(ingame.get(player));
					}
				}
		  	}
		}.runTaskLater(this, (long) (delay * 20)); //20 ticks to a second.
    }
    
    //Lists all blocks that have been broken in the arena.
    public ArrayList<Location> listblocks(String s) {
    	ArrayList<Location> list = new ArrayList<Location>();
    	for (Entry<Location, String> entry : barena.entrySet()) {
    		if (entry.getValue().equalsIgnoreCase(s)) {
    			Location loc = entry.getKey();
    			list.add(loc);
    		}
    	}
    	return list;
    }
    
    //Add PvP to arena.
    public void addpvp(String s) {
    	pvp.add(s);
		for (Player p : listplayer(s)) {
			p.sendMessage(title + ChatColor.GOLD + "PvP has now been enabled.");
			p.playSound(p.getLocation(), Sound.NOTE_PLING, 1, 1.5f);
		}
		// The filler blocks replace broken locations but leave blocks and barena untouched, so
		// restore still puts the original ore back.
		for (Location loc : listblocks(s)) {
			if (data.get("arenas."+ s +".pvpblock") != null) {
				final Block b = loc.getBlock();
				// The numeric pvpblock value is passed to matchMaterial as its decimal string,
				// e.g. 1 becomes "1".
				b.setType(Material.matchMaterial(data.getInt("arenas."+ s +".pvpblock") +""));
			} else {
				final Block b = loc.getBlock();
				b.setType(Material.STONE);
			}
		}
    }
    
    //PvP with no ore 
    public void checkore(String s) {
    	Cuboid cube = getcube(s);
    	// The arena counts as empty only when none of these ore materials remain anywhere in its
    	// cuboid.
    	if (!(cube.contains(Material.GOLD_ORE) || cube.contains(Material.IRON_ORE) || cube.contains(Material.COAL_ORE) || cube.contains(Material.LAPIS_ORE) || cube.contains(Material.DIAMOND_ORE) || cube.contains(Material.REDSTONE_ORE) || cube.contains(Material.EMERALD_ORE) || cube.contains(Material.matchMaterial("74")))) {
        	// If pvpwhenempty is unset, nothing happens and the game runs on. true enables PvP and
        	// false ends the game.
        	if (data.get("arenas."+ s +".pvpwhenempty") != null) {
    			if (data.getBoolean("arenas."+ s +".pvpwhenempty")) {
    				addpvp(s);
    			} else {
    				endgame(s);
    			}
    		}
    	}
    }
    
    //set spawn.
    public void setspawn(String s, Location loc) {
    	data.set("arenas."+ s +".spawn", loctostring(loc));
		data.saveConfig();
    }
    
    //Get the spawn of the arena.
    public String getspawn(String s) {
    	String spawn = data.getString("arenas."+ s +".spawn");
    	return spawn;
    }
    
    //Teleport player to spawn.
    public void tospawn(Player p) {
    	// Lands two blocks above spawn with velocity cleared.
    	p.teleport(stringtoloc(getspawn(ingame.get(p))).add(new Vector(0, 2, 0)));
    	p.setVelocity(new Vector(0,0,0));
    }
    
    //Store player inventory.
    public void sinv(Player player) {
    	ItemStack[] stacks = player.getInventory().getContents();
    	ArrayList<ItemStack> list = new ArrayList<ItemStack>();
    	for (int i=0; i<stacks.length; i++) {
    		if (stacks[i] != null) {
                list.add(stacks[i]);
    		} else { //Because inventories can have "null" spots
                // AIR is stored for empty slots so list index stays equal to slot index in linv.
                list.add(new ItemStack(Material.AIR));
    		}
    	}
    	player.getInventory().clear();
    	player.updateInventory();
    	inv.put(player, list);
    }
    
    //Load player inventory
    public void linv(Player player) {
    	player.getInventory().clear();
		ItemStack[] contents = player.getInventory().getContents();
		ArrayList<ItemStack> list = inv.get(player);
		for (int i=0; i<list.size(); i++) {
			// Restores by index into the cleared contents. Needs an entry in inv from sinv.
			contents[i] = list.get(i);
		}
		player.getInventory().setContents(contents);
		player.updateInventory();
		inv.remove(player);
    }
    
    //Join a game.
    public void join(Player player, String s) {
    	// Players already in a game or in selection mode are turned away without any change to
    	// them.
    	if (ingame.containsKey(player)) { player.sendMessage(title + ChatColor.YELLOW + "You are already in a game."); }
    	else if (sel.contains(player)) { player.sendMessage(title + ChatColor.YELLOW + "You can't join while in selection mode."); }
		else {
			// Inventory and game mode are saved before they are changed, and leave restores both.
			sinv(player);
			mode.put(player, player.getGameMode());
			ingame.put(player, s);
			// Joining lands 0.5 above spawn. Velocity is cleared so no momentum carries over.
			player.teleport(stringtoloc(getspawn(s)).add(new Vector(0,.5,0)));
			player.setVelocity(new Vector(0,0,0));
			player.setAllowFlight(false);
			player.setFlying(false);
			player.setGameMode(GameMode.ADVENTURE);
			player.setHealth(20);
			player.setFoodLevel(20);
			showboard(player, s);
			sign(s);
		}
    }
   
    //Leave a game
    public void leave(Player player) {
    	// Requires a "lobby" location in the config.
    	player.teleport(stringtoloc(data.getString("lobby")).add(new Vector(0,.5,0)));
    	player.setVelocity(new Vector(0,0,0));
    	player.setFlying(false);
		player.setAllowFlight(false);
		removeboard(player);
		// The score reset, the leave messages and the player count below all look up
		// ingame.get(player), so they must run before the player is removed from ingame.
		rscore(player.getName(), ingame.get(player));
		for (Player p : listplayer(ingame.get(player))) {
			p.sendMessage(title + ChatColor.LIGHT_PURPLE + player.getName() + ChatColor.AQUA + " has left");
		}
    	for ( Player p : Bukkit.getOnlinePlayers() ) {
    		if ( p != player ) { p.showPlayer( player ); }
    	}
		// The leaving player is still counted, hence the minus one. With playerstostart 2 and two
		// players, one leaving gives 2 - 1 = 1 < 2, and a running prepare countdown stops on its
		// next tick. Only a running countdown, in prep and not yet in pregame, takes one request.
		if (prep.contains(ingame.get(player)) && !pregame.contains(ingame.get(player)) && !shouldstop.contains(ingame.get(player)) && (numplayers(ingame.get(player))-1) < data.getInt("arenas."+ ingame.get(player) +".playerstostart")) {
			shouldstop.add(ingame.get(player));
		}
		// The arena name is captured before ingame.remove so the end-of-game check and the sign of
		// the arena just left can still use it.
		String arena = ingame.get(player);
    	ingame.remove(player);
    	out.remove(player);
    	player.setGameMode(mode.get(player));
    	mode.remove(player);
    	linv(player);
    	if (running.contains(arena) && !endgame.contains(arena) && (numplayers(arena) - playersout(arena).size()) <= 1) {
    		endgame(arena);
    	}
		sign(arena);
    }
    
    //Number of players in a arena.
    public int numplayers(String s) {
    	int i = listplayer(s).size();
    	return i;
    }
    
    //list players in a arena.
    public ArrayList<Player> listplayer(String s) {
    	ArrayList<Player> list = new ArrayList<Player>();
    	Iterator<Entry<Player, String>> it = ingame.entrySet().iterator();
    	    while (it.hasNext()) {
    	        Map.Entry<Player, String> pairs = it.next();
    	        // Arena names match case-insensitively, here and in listblocks, restore and sign.
    	        if (pairs.getValue().equalsIgnoreCase(s)) {
    	        	list.add(pairs.getKey());
    	        }
    	}
    	return list;
    }
    
    //Check whether the game should start.
    public void checkstart(String s) {
    	if (listplayer(s).size() >= data.getInt("arenas."+ s +".playerstostart") && !prep.contains(s) && !running.contains(s)) {
			prepare(s);
		}
    }
    
    public void prepare(final String s) {
    	prep.add(s);
    	sign(s);
    	removewaiting(s);
		new BukkitRunnable() {
			int count = data.getInt("arenas."+ s +".timer");
			@Override
			public void run() {
				score(ChatColor.LIGHT_PURPLE + "Timer", count, s);
				// A stop request is handled before any announcement, so a leave cancels the
				// countdown, puts the waiting line back and frees the arena to prepare again.
				if (shouldstop.contains(s)) {
					shouldstop.remove(s);
					rscore(ChatColor.LIGHT_PURPLE + "Timer", s);
					prep.remove(s);
					sign(s);
					addwaiting(s);
					cancel();
				} else if (pregame.contains(s)) { //Started early with /gr start.
					rscore(ChatColor.LIGHT_PURPLE + "Timer", s);
					cancel();
				} else
					if (count == 60) {
					for (Player p : listplayer(s)) {
						p.sendMessage(title + ChatColor.GREEN + "Game starting in " + ChatColor.AQUA + count + ChatColor.GREEN + " seconds.");
					}
				} else if (count == 30) {
					for (Player p : listplayer(s)) {
						p.sendMessage(title + ChatColor.GREEN + "Game starting in " + ChatColor.AQUA + count + ChatColor.GREEN + " seconds.");
					}
				} else if (count == 10) {
					for (Player p : listplayer(s)) {
						p.sendMessage(title + ChatColor.GREEN + "Game starting in " + ChatColor.AQUA + count + ChatColor.GREEN + " seconds.");
					}
				} else if (count <= 5 && count > 0) {
					for (Player p : listplayer(s)) {
						p.sendMessage(title + ChatColor.GREEN + "Game starting in " + ChatColor.AQUA + count + ChatColor.GREEN + " seconds.");
						p.playSound(p.getLocation(), Sound.NOTE_PLING, 1, 1);
					}
				} else if (count == 0) {
					for (Player p : listplayer(s)) {
						p.sendMessage(title + ChatColor.AQUA + "Game is starting.");
					}
					rscore(ChatColor.LIGHT_PURPLE + "Timer", s);
					pregame(s);
					cancel();
				}
				// The score is shown before decrementing, so the sidebar counts down to 0. With
				// timer 10, the task runs 11 times.
				count--;
			}
		}.runTaskTimer(this, 0L, 20L);
    }
   
    public void pregame(final String s) {
    	pregame.add(s);
    	sign(s);
		for (Player p : listplayer(s)) {
			p.teleport(stringtoloc(data.getString("arenas."+ s +".spawn")));
		}
		new BukkitRunnable() {
    		int count = 5;
			@Override
			public void run() {
				score(ChatColor.DARK_BLUE + "Countdown", count, s);
				for (Player p : listplayer(s)) {
					p.playSound(p.getLocation(), Sound.NOTE_STICKS, 1, 1);
					// Inventories are emptied every second of pregame, not only once.
					p.getInventory().clear();
					p.updateInventory();
				}
				// The arena leaves prep only here, after the 5-second pregame, and becomes running
				// in the same step.
				if (count <= 0) {
					prep.remove(s);
					running.add(s);
		    		for (Player p : listplayer(s)) {
		    			p.playSound(p.getLocation(), Sound.NOTE_PLING, 1, 2);
						p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Game has started.");
			    		// Every player gets an explicit 0 score so all appear on the sidebar from
			    		// the start.
			    		score(p.getName(), 0, s);
		    		}
		    		rscore(ChatColor.DARK_BLUE + "Countdown", s);
		    		pregame.remove(s);
					gametimer(s);
		    		sign(s);
		    		// A game that starts with one player or none ends at once.
		    		if (numplayers(s) <= 1) {
		    			endgame(s);
		    		}
		    		cancel();
		    	}
				count--;
			}
		}.runTaskTimer(this, 0L, 20L);
    }
    
    public void gametimer(String s) {
    	if (data.get("arenas."+ s +".gametimer") != null) { //Is game timer enabled?
    		String c = data.getString("arenas."+ s +".gametimer");
    		// Non-digits are stripped, so "300s" gives 300 and "5m" gives 5. An empty result or 0
    		// means no time limit. A digit string beyond int range makes parseInt throw.
    		c = c.replaceAll("[^0-9]", "");
    		if (!c.isEmpty()) {
    			int i = Integer.parseInt(c);
    			if (i > 0) { //If u set it to 0, don't add it.
    				time.put(s, i);
				}
    		}
    	}
    }
    
    public void endgame(final String s) {
    	int h = 0;
    	for (Player p : listplayer(s)) { //Find the highest score.
    		if (!out.contains(p)) {
    			// Players still in are marked out silently, and with checkend false so this cannot
    			// call endgame again.
    			out(p, false, false);
    		}
    		p.playSound(p.getLocation(), Sound.FIREWORK_LAUNCH, 1, 1);
    		Objective ob = getob(s);
    		Score score = ob.getScore(p.getName());
    		// h starts at 0, so scores below 0 are never counted as highest.
    		if (score.getScore() > h) {
    			h = score.getScore();
    		}
    	}
		// On a tie, the winner is the last matching player in HashMap iteration order, which is
		// not the join order.
		Player player = highest(h, s);
    	for (Player p : listplayer(s)) {
			p.sendMessage(title + ChatColor.AQUA + player.getName() + ChatColor.LIGHT_PURPLE + " has won.");
    	}
    	endgame.add(s);
    	sign(s);
    	time.remove(s);
    	new BukkitRunnable() {
			public void run() {
		    	for (Player p : listplayer(s)) { //Remove all players from running game.
		    		leave(p);
	    		}
		    	restore(s); //Restore broken blocks.
		    	running.remove(s);
		    	prep.remove(s);
		    	pvp.remove(s);
		    	clearboard(s);
    			// A fresh board replaces the old one, which also brings back the waiting line and
    			// drops all scores.
    			createboard(s);
		    	endgame.remove(s);
		    	sign(s);
			}
		}.runTaskLater(this, 100);
		
    }
    
    //Return a player with the given score.
    public Player highest(int h, String s) {
    	String name = null;
    	for (Player p : listplayer(s)) {
    		Score score = getob(s).getScore(p.getName());
    		if (score.getScore() == h) {
    			name = p.getName();
    		}
    	}
    	// No player is in the arena when everyone left during pregame.
    	return name == null ? null : Bukkit.getPlayer(name);
    }
    
    //Return the highest score as a Player.
    public Player highestScore(String s) {
    	int c = 0;
	    	for (Player p : listplayer(s)) {
	    		Score score = getob(s).getScore(p.getName());
	    		if (score.getScore() > c) {
	    			c = score.getScore();
	    		}
	    	}
	    	return highest(c, s);
    }
    
    //Return the highest score int.
    public int highestScoreInt(String s) {
    	int c = 0;
	    	for (Player p : listplayer(s)) {
	    		Score score = getob(s).getScore(p.getName());
	    		if (score.getScore() > c) {
	    			c = score.getScore();
	    		}
	    	}
	    	return c;
    }
    
    //Restores all blocks in an arena.
    public void restore(String s) {
    	ArrayList<Location> list = new ArrayList<Location>();
    	// Matching locations are collected first and removed in a second loop, since removing from
    	// barena while walking its entrySet would throw ConcurrentModificationException.
    	for (Entry<Location, String> entry : barena.entrySet()) {
    		if (entry.getValue().equalsIgnoreCase(s)) {
    			Location loc = entry.getKey();
    			final Block b = loc.getBlock();
    			b.setType(blocks.get(loc));
    			list.add(loc);
    		}
    	}
    	for (Location l : list) {
    		barena.remove(l);
    		blocks.remove(l);
    	}
    }
    
    //Get a list of out players.
    public ArrayList<Player> playersout(String s) {
    	ArrayList<Player> list = new ArrayList<Player>();
    	for (Player player : listplayer(s)) {
    		if (out.contains(player)) {
    			list.add(player);
    		}
    	}
    	return list;
    }
    
    //Make a player out.
    public void out(Player player, boolean announce, boolean checkend) {
    	for ( Player p : Bukkit.getOnlinePlayers() ) {
    		if ( p != player ) { p.hidePlayer( player ); }
    	}
    	if (announce == true) {
    		for (Player p : listplayer(ingame.get(player))) {
    			p.sendMessage(title + ChatColor.AQUA + player.getName() + ChatColor.YELLOW + " is out.");
    		}
    	}
    	ParticleEffect.SMOKE.display(0.1F, 0.0F, 0.1F, 0.1F, 100, player.getLocation().add(new Vector(0, 1, 0)), listplayer(ingame.get(player)));
    	player.teleport(stringtoloc(getspawn(ingame.get(player))).add(new Vector(0,2,0)));
    	player.setVelocity(new Vector(0,0,0));
    	// Out players fly above the spawn, hidden from everyone else.
    	player.setAllowFlight(true);
    	player.setFlying(true);
    	out.add(player);
    	// Only when checkend is true does the game end once at most one player is left in it,
    	// e.g. 4 players with 3 out.
    	if ((numplayers(ingame.get(player)) - playersout(ingame.get(player)).size()) <= 1 && checkend == true) {
    		endgame(ingame.get(player));
    	}
    }
    
  //Add sign
    public void addsign(Location loc) {
    	ArrayList<String> list = new ArrayList<String>();
    	// New locations are appended to a copy of the stored list. Duplicates are not checked.
    	if (data.get("signs") != null) {
    		List<?> current = data.getList("signs");
    		for (int i = 0; i < current.size(); i++) {
    			list.add((String) current.get(i));
    		}
    		list.add(loctostring(loc));
    		data.set("signs", list);
    		data.saveConfig();
    	} else {
    		list.add(loctostring(loc));
    		data.set("signs", list);
    		data.saveConfig();
    	}
    }
    
    //Check if game is full.
    public boolean isfull(String s) {
    	// Uses equality, so a count above maxplayers reads as not full.
    	if (listplayer(s).size() == data.getInt("arenas."+ s +".maxplayers")) {
    		return true;
    	}
    	return false;
    }
    
    //Update the signs one tick later.
    public void usign(final String s) {
    	new BukkitRunnable() {
			public void run() {
				sign(s);
			}
		}.runTaskLater(this, 1L);
    }
    
    //Update the signs of an arena.
    public void sign(String s) {
    	List<?> list;
    	if (data.get("signs") != null) {
    		list = data.getList("signs");
    		ArrayList<String> signs = new ArrayList<String>();
    		for (int i = 0; i < list.size(); i++) {
    			signs.add((String) list.get(i));
    		}
    		for (String l : signs) {
    			Location loc = stringtoloc(l);
    			// Every stored location must still hold a sign block, or this cast fails.
    			Sign sign = (Sign) loc.getBlock().getState();
    			// The second line holds the arena name. It is compared color-stripped and is
    			// re-colored by state below.
    			if (ChatColor.stripColor(sign.getLine(1)).equalsIgnoreCase(s)) {
    				if (data.get("arenas."+ s) != null) { //If arena exists
    					if (data.getBoolean("arenas."+ s +".open")) { //If the arena is open
    						String num = listplayer(s).size() +"";
    						String max = data.getInt("arenas."+ s +".maxplayers") +"";
    						String line = ChatColor.stripColor(sign.getLine(1));
							// Pregame is tested before running and prep because an arena stays in
							// prep through pregame. Endgame is tested before running because
							// running is only cleared after the endgame delay.
							if (pregame.contains(s)) {
								sign.setLine(1, ChatColor.GOLD + line);
								if (isfull(s)) {
									// The count turns yellow when the arena is full.
									sign.setLine(2, ChatColor.YELLOW + num + " / " + max);
								} else {
	    							sign.setLine(2, ChatColor.DARK_BLUE + num + " / " + max);
								}
    							sign.setLine(3, ChatColor.DARK_PURPLE + "Pregame");
    							sign.update();
							} else if (endgame.contains(s)) {
								sign.setLine(1, ChatColor.LIGHT_PURPLE + line);
								if (isfull(s)) {
									sign.setLine(2, ChatColor.YELLOW + num + " / " + max);
								} else {
	    							sign.setLine(2, ChatColor.DARK_BLUE + num + " / " + max);
								}
    							sign.setLine(3, ChatColor.DARK_PURPLE + "Endgame");
    							sign.update();
							} else if (running.contains(s)) {
								sign.setLine(1, ChatColor.YELLOW + line);
								if (isfull(s)) {
									sign.setLine(2, ChatColor.YELLOW + num + " / " + max);
								} else {
	    							sign.setLine(2, ChatColor.DARK_BLUE + num + " / " + max);
								}
    							sign.setLine(3, ChatColor.DARK_PURPLE + "Running");
    							sign.update();
    						} else if (prep.contains(s)) {
    							sign.setLine(1, ChatColor.AQUA + line);
    							if (isfull(s)) {
    								sign.setLine(2, ChatColor.YELLOW + num + " / " + max);
								} else {
		    						sign.setLine(2, ChatColor.DARK_BLUE + num + " / " + max);
								}
    							sign.setLine(3, ChatColor.DARK_PURPLE + "Countdown");
    							sign.update();
    						} else {
    							sign.setLine(1, ChatColor.GREEN + line);
    							if (isfull(s)) {
    								sign.setLine(2, ChatColor.YELLOW + num + " / " + max);
								} else {
	    							sign.setLine(2, ChatColor.DARK_BLUE + num + " / " + max);
								}
    							sign.setLine(3, ChatColor.DARK_PURPLE + "Open");
    							sign.update();
    						}
    					} else { //The arena isnt open
    						String max = data.getInt("arenas."+ s +".maxplayers") +"";
    						String line = ChatColor.stripColor(sign.getLine(1));
    						sign.setLine(1, ChatColor.RED + line);
    						// A closed arena always shows 0 players.
    						sign.setLine(2, ChatColor.DARK_BLUE + "0" + " / " + max);
    						sign.setLine(3, ChatColor.DARK_RED + "Closed");
    						sign.update();
    					}
    				} else { //Arena has been deleted
    					sign.setLine(1, ChatColor.BLACK + ChatColor.stripColor(sign.getLine(1)));
    					sign.setLine(2, ChatColor.RED + "Deleted");
    					sign.setLine(3, "");
    					sign.update();
    				}
    			}
    		}
    	}
    }
    
}
