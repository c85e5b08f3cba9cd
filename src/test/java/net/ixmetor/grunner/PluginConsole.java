package net.ixmetor.grunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.bukkit.Console;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

//The plugin loaded from plugin.yml into the stand-in server, in a fresh folder, driven by console lines.
public abstract class PluginConsole {
	
	//Arena "a": a stone floor at y 60 from -4 to 4, coal at -2 61 -2 and diamond at 2 61 2; players p1 and p2 may join.
	static final String[] BUILD = { "fill -4 60 -4 4 60 4 stone", "fill -2 61 -2 -2 61 -2 coal_ore", "fill 2 61 2 2 61 2 diamond_ore",
			"join admin", "op admin", "admin /gr create a", "admin left -4 60 -4", "admin right 4 64 4", "admin /gr done",
			"join p1", "perm p1 gemrunner.command", "perm p1 gemrunner.join", "join p2", "perm p2 gemrunner.command", "perm p2 gemrunner.join" };
	//Lobby at 0 70 0, spawn at 0 61 0, arena open.
	static final String[] READY = { "admin move 0 70 0", "admin /gr setlobby", "admin move 0 61 0", "admin /gr setspawn a", "admin /gr open a" };
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ByteArrayOutputStream output = new ByteArrayOutputStream();
	Console console;
	
	@Before
	public void start() {
		System.setProperty("updater.url", new File("stubs/updates/files.json").toURI().toString());
		console = new Console(folder.getRoot(), new PrintStream(output, true));
	}
	
	//Runs the lines and returns what they printed.
	String run(String... lines) {
		output.reset();
		for (String line : lines) {
			console.run(line);
		}
		return output.toString();
	}
	
	void arena() {
		run(BUILD);
		run(READY);
	}
	
	//Arena "a" running a game of p1 and p2 after its 30-second countdown and 5-second pregame.
	void game() {
		arena();
		run("p1 /gr join a", "p2 /gr join a", "tick 720");
	}
	
	void give(String player, Material material) {
		console.run("give " + player + " " + material);
	}
	
	//An admin edits the data file, then reloads the server.
	void edit(String path, Object value) throws IOException {
		YamlConfiguration data = data();
		data.set(path, value);
		data.save(new File(folder.getRoot(), "plugins/GemRunner/config.yml"));
		run("reload");
	}
	
	YamlConfiguration data() {
		return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/GemRunner/config.yml"));
	}
	
	static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue("missing \"" + part + "\" in:\n" + out, out.contains(part));
		}
	}
	
	static void lacks(String out, String part) {
		assertFalse("unexpected \"" + part + "\" in:\n" + out, out.contains(part));
	}
	
}
