/*
 * Drives admin commands through console lines on a fresh server folder each time, checking printed
 * replies and the saved arena data. Arena a comes from the base class's arena() and game(), while
 * settings reads back one arena's stored keys. Tests cover help and permissions, the selection
 * wand for create and edit, lobby and spawn, opening, closing, deleting, option checks, and the
 * rules while selecting.
 */
package net.ixmetor.grunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.junit.Test;

//The admin commands and selection mode.
public class AdminTest extends PluginConsole {
	
	/**
	 * Returns the arena's direct keys as key=value pairs in stored order, such as "maxplayers=4
	 * playerstostart=2", with the trailing space trimmed.
	 */
	String settings(String arena) {
		ConfigurationSection section = data().getConfigurationSection("arenas." + arena);
		String values = "";
		for (String key : section.getKeys(false)) {
			values += key + "=" + section.getString(key) + " ";
		}
		return values.trim();
	}
	
	@Test
	public void helpAndReplies() {
		arena();
		String out = run("admin /gr", "admin /gr help", "admin /gr fly", "admin /gr a b c d", "/gr help");
		has(out, "[admin] [GemRunner] Do /gr help for help.", "[admin] [GemRunner] /gr create <name> - Create an arena.",
				"Unknown argument. Do /gr help for help.", "Too many arguments.", "\nYou can only do that as a player.");
		// For admins the update line of the help list comes before the join line.
		assertTrue(out.indexOf("/gr update <confirm") < out.indexOf("/gr join <name>"));
		out = run("p1 /gr help");
		has(out, "[p1] [GemRunner] /gr join <name> - Join an arena.", "[p1] [GemRunner] /gr leave - Leave an arena.");
		lacks(out, "/gr create");
		// p3 joins by sign with gemrunner.sign.join and is refused /gr help without
		// gemrunner.command, yet /gr leave still returns p3 to the lobby in survival.
		out = run("admin sign 4 61 4 [gr]|a", "join p3", "perm p3 gemrunner.join", "perm p3 gemrunner.sign.join", "p3 right 4 61 4",
				"p3 /gr help", "p3 /gr leave", "where p3");
		has(out, "[p3] [GemRunner] p3 joined", "[p3] [GemRunner] You don't have permission.", "p3 at 0.0 70.5 0.0, SURVIVAL");
	}
	
	@Test
	public void createArena() {
		run("join admin", "op admin", "join p1");
		give("admin", Material.STONE);
		// The left click sets the top corner and the right click the bottom one; while selecting,
		// the stone in slot 0 gives way to the wand and admin and p1 cannot see each other.
		String out = run("admin /gr create b", "inv admin", "where admin", "where p1", "admin left 0 60 0", "admin right 3 62 3",
				"admin /gr done", "inv admin", "where p1");
		has(out, "You have entered selection mode.", "admin holds slot 0, 0: BLAZE_ROD (Selection Stick)\n",
				"admin at 0.0 64.0 0.0, SURVIVAL, health 20.0, food 20, flying false, can't see p1\n", "p1 at 0.0 64.0 0.0, SURVIVAL, health 20.0, food 20, flying false, can't see admin\n",
				"Top corner set.", "Bottom corner set.", "You have exited selection mode.", "Arena created.", "admin holds slot 0, 0: STONE\n");
		// The last line is p1's position after done with no "can't see" suffix, so visibility is
		// back.
		assertTrue(out.endsWith("flying false\n"));
		// Corners are stored as clicked, not sorted, followed by the defaults a new arena gets.
		assertEquals("top=world;0;60;0 bottom=world;3;62;3 maxplayers=4 playerstostart=2 timer=30 gametimer=0 open=false pvpwhenempty=true "
				+ "commandsingame=false pvpblock=1", settings("b"));
	}
	
	@Test
	public void selectionReplies() {
		arena();
		String out = run("admin /gr create", "admin /gr create a", "admin /gr done", "admin /gr create b", "admin /gr create c",
				"admin right 1 60 1", "admin /gr done", "admin /gr cancel", "admin /gr cancel", "p1 /gr create c");
		has(out, "You must specify an arena name.", "Arena already exists.", "You are not in selection mode.", "You are already in selection mode.",
				"You must select two points, or cancel your selection.", "[p1] [GemRunner] You don't have permission.");
		// Counting by split works because text follows the last match, as String.split drops
		// trailing empty strings; the two hits are the first done and the second cancel.
		assertEquals(2, out.split("You are not in selection mode.").length - 1);
	}
	
	@Test
	public void cancel() {
		run("join admin", "op admin", "admin /gr create b", "admin left 0 60 0", "admin right 1 60 1");
		// After cancel the earlier left corner is gone: a fresh selection with only a right click
		// is refused and nothing is saved under arenas.b.
		String out = run("admin /gr cancel", "where admin", "admin /gr create b", "admin right 1 60 1", "admin /gr done");
		has(out, "You have exited selection mode.", "You must select two points");
		assertNull(data().get("arenas.b"));
	}
	
	@Test
	public void edit() {
		arena();
		String out = run("admin /gr edit a", "admin /gr close a", "admin /gr setmax a 6", "admin /gr edit a", "admin left -3 60 -3",
				"admin right 3 63 3", "admin /gr done");
		has(out, "Arena is open, please close the arena before editing.", "Arena dimensions changed.");
		// Editing replaces only top and bottom; the new max of 6 and the spawn survive.
		assertEquals("top=world;-3;60;-3 bottom=world;3;63;3 maxplayers=6 playerstostart=2 timer=30 gametimer=0 open=false pvpwhenempty=true "
				+ "commandsingame=false pvpblock=1 spawn=world;0;61;0", settings("a"));
	}
	
	@Test
	public void lobby() {
		run(BUILD);
		run("admin move 0 61 0", "admin /gr setspawn a", "admin /gr open a");
		has(run("p1 /gr join a"), "[p1] [GemRunner] Lobby is not set.");
		// The lobby is stored as block coordinates and players return half a block higher, at 5.0
		// 70.5 5.0.
		has(run("admin move 5 70 5", "admin /gr setlobby", "p1 /gr join a", "p1 /gr leave", "where p1"), "Lobby set.", "p1 joined", "p1 at 5.0 70.5 5.0");
		assertEquals("world;5;70;5", data().getString("lobby"));
	}
	
	@Test
	public void spawn() {
		run(BUILD);
		String out = run("admin move 1 61 2", "admin /gr setspawn a", "admin /gr setspawn b", "admin /gr open a", "admin /gr setspawn a");
		has(out, "Spawn set.", "Arena does not exist.", "Arena is open, please close the arena before editing.");
		assertEquals("world;1;61;2", data().getString("arenas.a.spawn"));
	}
	
	@Test
	public void openAndClose() {
		game();
		String out = run("admin /gr close a", "where p1", "admin /gr open a x", "admin /gr close a", "admin /gr open b");
		has(out, "has won.", "Arena closed.", "p1 at 0.0 70.5 0.0, SURVIVAL", "This option only needs two arguments. Example: /gr open a",
				"Arena is already closed.", "Arena does not exist.");
		lacks(out, "Unknown argument");
		// The running game's win line appears exactly twice in this output; a close with three
		// arguments is refused as too many, not as an unknown argument.
		assertEquals(2, out.split("has won.").length - 1);
		assertFalse(data().getBoolean("arenas.a.open"));
		has(run("admin /gr open a", "admin /gr open a"), "Arena opened.", "Arena is already open.");
		assertTrue(data().getBoolean("arenas.a.open"));
	}
	
	@Test
	public void delete() {
		arena();
		String out = run("admin sign 4 61 4 [gr]|a", "admin /gr delete a", "admin /gr close a", "admin /gr delete a", "look 4 61 4", "admin /gr delete a");
		// Deleting keeps the arena's sign but rewrites it to Deleted with an empty last line.
		has(out, "Arena is open, please close the arena before deleting.", "Arena deleted.", "4 61 4 SIGN_POST | [GR] | a | Deleted | \n", "Arena does not exist.");
		assertNull(data().get("arenas.a"));
	}
	
	@Test
	public void options() {
		arena();
		String out = run("admin /gr setmax a 6", "admin /gr close a", "admin /gr setmax a x6", "admin /gr setmax a abc", "admin /gr timer a 1",
				"admin /gr timer a 12", "admin /gr tostart a 1", "admin /gr tostart a 3", "admin /gr pvp a maybe", "admin /gr pvp a false",
				"admin /gr gametimer a 90s", "admin /gr setmax b 6", "admin /gr timer a", "p1 /gr setmax a 6");
		has(out, "Arena is open, please close the arena before editing.", "Max players set to 6 for a.", "You must enter a number.", "Timer set to 12 for a.",
				"Players to start set to 3 for a.", "Value must be true or false.", "PvP when empty set to false", "Game timer set to 90",
				"Arena does not exist.", "Not enough arguments.", "[p1] [GemRunner] You don't have permission.");
		// A value of 1 is refused for both timer and tostart, while x6 and abc fail as
		// non-numbers.
		assertEquals(2, out.split("Number must be greater than 1.").length - 1);
		String settings = settings("a");
		// The gametimer argument 90s was accepted and stored as 90.
		for (String value : Arrays.asList("maxplayers=6", "playerstostart=3", "timer=12", "gametimer=90", "pvpwhenempty=false")) {
			assertTrue(settings, settings.contains(value));
		}
	}
	
	@Test
	public void selectionModeRules() {
		run("join admin", "op admin", "join p1", "admin /gr create b");
		// While admin selects, admin's chat is blocked and p1's chat is not shown to admin; other
		// commands are refused but /gr ones run, the wand can't be dropped, and a newly joined p2
		// cannot see admin.
		String out = run("admin say hi", "p1 say hello", "admin /spawn", "admin /gr help", "admin drop", "inv admin", "join p2", "where p2");
		has(out, "[admin] [GemRunner] You can't chat in selection mode.", "[p1] <p1> hello", "You can't use commands in selection mode.",
				"[admin] [GemRunner] /gr create <name>", "You can't drop the selection wand.", "BLAZE_ROD", "can't see admin\n");
		lacks(out, "[admin] <p1>");
		lacks(out, "<admin> hi");
		has(run("where admin"), "can't see p1 p2\n");
	}
	
}
