/*
 * Covers behaviour around the games: join signs and their state line, update commands and join
 * announcements, defaults and permissions after the first enable, what a reload does to players
 * and arenas, a stop and start on the same folder, and the README's example session replayed line
 * by line.
 */
package net.ixmetor.grunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

//Join signs, updates, debug, enable and disable; a restart; and the README's example.
public class ServerTest extends PluginConsole {
	
	@Test
	public void joinSigns() {
		arena();
		// [gemrunner] becomes [GR] and an unknown arena marks the sign Invalid; without
		// permission, creating a sign leaves air, clicking needs gemrunner.sign.join, and breaking
		// is refused; breaking the block beneath keeps it; only the admin's break removes it and
		// its saved entry.
		String out = run("admin sign 4 61 4 [gemrunner]|a", "admin sign 3 61 4 [gr]|nope", "tick 1", "look 4 61 4", "look 3 61 4", "join p3",
				"p3 sign 2 61 4 [gr]|a", "look 2 61 4", "p1 right 4 61 4", "tick 1", "look 4 61 4", "perm p1 gemrunner.sign.join", "p1 right 4 61 4", "tick 1", "look 4 61 4",
				"p2 break 4 61 4", "admin break 4 60 4", "look 4 61 4", "admin /gr close a", "look 4 61 4", "admin break 4 61 4", "look 4 61 4");
		has(out, "Sign created.", "4 61 4 SIGN_POST | [GR] | a | 0 / 4 | Open", "You must put the name of an arena on line 2.",
				"3 61 4 SIGN_POST | [gr] | nope |  | Invalid", "[p3] [GemRunner] You don't have permission to create signs.", "2 61 4 AIR",
				"[p1] [GemRunner] You can't join using signs.\n4 61 4 SIGN_POST | [GR] | a | 0 / 4 | Open", "[p1] [GemRunner] p1 joined", "| 1 / 4 | Open", "[p2] [GemRunner] You don't have permission.",
				"4 61 4 SIGN_POST | [GR] | a | 0 / 4 | Closed", "Sign removed.", "4 61 4 AIR");
		assertTrue(data().getList("signs").isEmpty());
	}
	
	@Test
	public void signStates() {
		arena();
		run("admin sign 4 61 4 [gr]|a", "p1 /gr join a", "p2 /gr join a", "admin /gr setspawn a", "join p3", "perm p3 gemrunner.join", "perm p3 gemrunner.sign.join");
		// The last line follows the game through Countdown, Pregame after 603 ticks and Running
		// 100 ticks later; p3's clicks in pregame and running are both refused.
		String out = run("tick 2", "look 4 61 4", "tick 601", "look 4 61 4", "p3 right 4 61 4", "tick 100", "look 4 61 4", "p3 right 4 61 4");
		has(out, "| 2 / 4 | Countdown", "| 2 / 4 | Pregame", "| 2 / 4 | Running", "[p3] [GemRunner] Arena is in progress.");
		Sign sign = (Sign) console.server.getWorld("world").getBlockAt(4, 61, 4).getState();
		assertEquals(ChatColor.YELLOW + "a", sign.getLine(1));
		assertEquals(2, out.split("Arena is in progress.").length - 1);
		// Dropping p1 to y 50 ends the game: Endgame first, then Open with 0 / 4 after 100 ticks.
		has(run("p1 move 0 50 0", "look 4 61 4", "tick 100", "look 4 61 4"), "| 2 / 4 | Endgame", "| 0 / 4 | Open");
	}
	
	@Test
	public void updates() throws Exception {
		run("join admin", "op admin", "join x");
		// The default list's newest entry is v1.1, so confirm downloads; after reload ops hear of
		// the update on joining while the non-op x2 hears nothing.
		String out = run("admin /gr update latest", "admin /gr update confirm", "x /gr update latest", "reload", "op op2", "join op2", "join x2", "tick 10");
		has(out, "Latest version: GemRunner v1.1", "Updated successfully. Changes will take effect once the server is reloaded or restarted.",
				"[x] [GemRunner] You don't have permission.", "[admin] [GemRunner] A new version is available: GemRunner v1.1",
				"[op2] [GemRunner] A new version is available: GemRunner v1.1", "[op2] [GemRunner] You can download it with /gr update confirm");
		lacks(out, "[x2]");
		File download = new File(folder.getRoot(), "plugins/update/GemRunner.jar");
		assertTrue(new String(Files.readAllBytes(download.toPath()), StandardCharsets.UTF_8).contains("GemRunner v1.1"));
		assertTrue(download.delete());
		has(run("admin /gr update force"), "Updated successfully.");
		assertTrue(download.exists());
	}
	
	@Test
	public void updateResults() throws Exception {
		File list = folder.newFile("files.json");
		// A newest entry of v1.0 gives no update and no join announcement, yet force still
		// downloads.
		Files.write(list.toPath(), "[{\"name\": \"GemRunner v1.0\", \"downloadUrl\": \"GemRunner-1.0.jar\"}]".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(folder.getRoot(), "GemRunner-1.0.jar").toPath(), "jar".getBytes(StandardCharsets.UTF_8));
		System.setProperty("updater.url", list.toURI().toString());
		run("join admin", "op admin", "reload");
		String out = run("admin /gr update confirm", "admin /gr update force", "join op2", "tick 10");
		has(out, "No update was found.", "Updated successfully.");
		lacks(out, "A new version");
		// With the property cleared no list is read: latest prints null and both confirm and force
		// report a problem.
		System.clearProperty("updater.url");
		out = run("admin /gr update latest", "admin /gr update confirm", "admin /gr update force", "admin /gr update sideways");
		has(out, "Latest version: null", "Unknown argument.");
		assertEquals(2, out.split("There was a problem trying to get an update.").length - 1);
	}
	
	@Test
	public void debug() {
		has(run("join admin", "op admin", "admin /gr debug"), "[admin] true");
	}
	
	@Test
	public void enableAndDisable() {
		YamlConfiguration data = data();
		assertEquals(true, data.get("checkupdates"));
		// The first enable writes checkupdates true and ore values coal 1, iron 2, redstone 3,
		// lapis 3, gold 4, diamond 6, emerald 7.
		assertEquals("1 2 3 3 4 6 7", data.getString("orevalue.coal") + " " + data.getString("orevalue.iron") + " " + data.getString("orevalue.redstone") + " "
				+ data.getString("orevalue.lapis") + " " + data.getString("orevalue.gold") + " " + data.getString("orevalue.diamond") + " " + data.getString("orevalue.emerald"));
		for (String node : new String[] { "admin", "join", "sign.create", "sign.join", "command", "command.start" }) {
			assertNotNull(node, console.server.getPluginManager().getPermission("gemrunner." + node));
		}
		arena();
		give("p1", Material.STONE);
		run("admin sign 4 61 4 [gr]|a", "p1 /gr join a", "p2 /gr join a", "tick 720", "p1 move -1.5 62 -1.5", "tick 6", "join b1", "op b1", "join b2", "op b2");
		give("b2", Material.STONE);
		run("b1 /gr create b", "b2 /gr create c");
		// Reload ends both selections and returns b2's stone, sends p1 to the lobby with the stone
		// back, restores mined coal, resets the sign to Open and visibility, and arena a counts
		// down again.
		String out = run("reload", "where p1", "inv p1", "look -2 61 -2", "look 4 61 4", "inv b2", "where b2", "p1 /gr join a", "p2 /gr join a", "tick 2");
		has(out, "[b1] [GemRunner] You have exited selection mode.", "[b2] [GemRunner] You have exited selection mode.", "p1 at 0.0 70.5 0.0, SURVIVAL",
				"p1 holds slot 0, 0: STONE\n", "-2 61 -2 COAL_ORE", "| 0 / 4 | Open", "b2 holds slot 0, 0: STONE\n", "[p1] [GemRunner] Game starting in 30 seconds.");
		lacks(out, "can't see");
	}
	
	@Test
	public void restartKeepsTheWorld() {
		arena();
		run("admin sign 4 61 4 [gr]|a", "p1 /gr join a", "p2 /gr join a", "tick 720", "p1 move -1.5 62 -1.5", "tick 6");
		// Resetting the buffer before start() on the same folder keeps the new server's startup
		// output.
		console.server.stop();
		output.reset();
		start();
		String out = output.toString();
		out += run("join p1", "perm p1 gemrunner.join", "perm p1 gemrunner.sign.join", "p1 right 4 61 4", "tick 1", "look 4 61 4",
				"look -2 61 -2", "look 0 60 0");
		has(out, "[p1] [GemRunner] p1 joined", "4 61 4 SIGN_POST | [GR] | a | 1 / 4 | Open", "-2 61 -2 COAL_ORE", "0 60 0 STONE");
		lacks(out, "SEVERE");
	}
	
	@Test
	public void readmeExample() throws Exception {
		String readme = new String(Files.readAllBytes(Paths.get("README.md")), StandardCharsets.UTF_8);
		// Runs the text after the first fence following the Example heading, skipping the 4
		// characters of the fence line, up to its stop line.
		String example = readme.substring(readme.indexOf("```\n", readme.indexOf("### Example")) + 4);
		String out = run(example.substring(0, example.indexOf("stop\n")).split("\n"));
		has(out, "Arena created.", "[alice] [GemRunner] alice joined", "Game starting in 30 seconds.", "Game has started.", "PvP has now been enabled.",
				"Score\n  alice: 6\n  bob: 0\n");
		assertFalse(out.contains("Can't read"));
	}
	
}
