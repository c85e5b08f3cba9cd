/*
 * Plays whole games on arena a through console lines: join checks, leaving at each stage,
 * countdown and pregame, ore mining and scoring, PvP once ore runs out, elimination, game timers
 * and the in-game command rule. The tick counts show 20 ticks per second, so the default 30-second
 * countdown plus 5-second pregame is 700 ticks and tick 720 leaves a game running.
 */
package net.ixmetor.grunner;

import static org.junit.Assert.assertEquals;

import org.bukkit.Material;
import org.junit.Test;

//Joining, leaving, the game and its rules.
public class GameTest extends PluginConsole {
	
	@Test
	public void join() {
		arena();
		give("p1", Material.STONE);
		// Fall damage and hunger from before the join are reset, the stone is cleared, and the
		// sign moves to 1 / 4.
		String out = run("admin sign 4 61 4 [gr]|a", "tick 1", "p1 fall 5", "p1 hunger", "p1 /gr join a", "where p1", "inv p1", "board p1", "look 4 61 4");
		has(out, "[p1] [GemRunner] p1 joined", "p1 at 0.0 61.5 0.0, ADVENTURE, health 20.0, food 20, flying false\n", "p1 holds slot 0\n",
				"Score\n  Waiting for players: 1\n", "| 1 / 4 | Open");
	}
	
	@Test
	public void joinChecksInOrder() throws Exception {
		run(BUILD);
		run("admin move 0 61 0", "p1 /gr join a");
		// The replies show the check order lobby, existence, open, spawn, as each earlier
		// condition was met before the next message appeared.
		String out = run("p1 /gr join a", "admin /gr setlobby", "p1 /gr join b", "p1 /gr join a", "admin /gr open a", "p1 /gr join a");
		has(out, "Lobby is not set.", "Arena does not exist.", "Arena is not open.", "Arena has no spawn.");
		run("admin /gr close a", "admin /gr setspawn a", "admin /gr setmax a 2", "admin /gr open a", "p1 /gr join a", "join p3",
				"perm p3 gemrunner.join.a", "perm p3 gemrunner.command");
		has(run("p1 /gr join a"), "You are already in a game.");
		has(run("p2 /gr join a", "p3 /gr join a"), "[p3] [GemRunner] Arena is full.");
		// After 603 ticks the 600-tick countdown is over and the pregame has begun, so joins are
		// refused though the game has not started.
		String pregame = run("tick 603", "p3 /gr join a");
		has(pregame, "[p3] [GemRunner] Arena is in progress.");
		lacks(pregame, "Game has started.");
		has(run("tick 100", "p3 /gr join a"), "Game has started.", "[p3] [GemRunner] Arena is in progress.");
		// A value of 1 written to the file skips the command's check; the join itself then rejects
		// it.
		edit("arenas.a.playerstostart", 1);
		has(run("p3 /gr join a"), "[p3] [GemRunner] Players to start must be greater than 1.");
	}
	
	@Test
	public void leave() {
		arena();
		give("p2", Material.STONE);
		run("p1 /gr join a", "p2 /gr join a", "tick 2");
		// A leaver gets the stone back and loses the sidebar; with one player left the countdown
		// stops, so no Timer line shows.
		String out = run("p2 /gr leave", "tick 20", "board p1", "where p2", "inv p2", "board p2", "p2 /gr leave");
		has(out, "[p1] [GemRunner] p2 has left", "Score\n  Waiting for players: 1\n", "p2 at 0.0 70.5 0.0, SURVIVAL", "p2 holds slot 0, 0: STONE\n",
				"(no sidebar)", "[p2] [GemRunner] You are not in a game.");
		lacks(out, "Timer");
		has(run("p1 quit"), "[p1] [GemRunner] p1 has left");
	}
	
	@Test
	public void leavingARunningGame() {
		arena();
		run("admin sign 4 61 4 [gr]|a", "p1 /gr join a", "p2 /gr join a", "tick 720");
		String out = run("p1 /gr leave", "tick 100", "where p2", "look 4 61 4", "p1 /gr join a");
		has(out, "[p2] [GemRunner] p2 has won.", "p2 at 0.0 70.5 0.0, SURVIVAL", "4 61 4 SIGN_POST | [GR] | a | 0 / 4 | Open", "[p1] [GemRunner] p1 joined");
		// With p1 gone p2 wins once; 100 ticks later the arena is Open and p1 can join again.
		assertEquals(1, out.split("has won.").length - 1);
	}
	
	@Test
	public void everyoneLeavingInPregame() {
		arena();
		run("admin sign 4 61 4 [gr]|a", "p1 /gr join a", "p2 /gr join a", "tick 610");
		String out = run("p1 /gr leave", "p2 /gr leave", "tick 200", "look 4 61 4", "p1 /gr join a");
		has(out, "4 61 4 SIGN_POST | [GR] | a | 0 / 4 | Open", "[p1] [GemRunner] p1 joined");
		lacks(out, "threw");
	}
	
	@Test
	public void automaticStart() {
		arena();
		run("admin /gr close a", "admin /gr timer a 60", "admin /gr gametimer a 100", "admin /gr open a", "p1 /gr join a", "p2 /gr join a");
		give("p1", Material.STONE);
		// A 60-second timer is 1200 ticks, so 2 then 1201 ticks puts the game 3 ticks into
		// pregame, with players at y 61.0, empty hands and Countdown 5; 120 more ticks start it
		// with 100 seconds left.
		String out = run("tick 2", "board p1", "tick 1201", "where p1", "inv p1", "board p1", "tick 120", "board p1");
		has(out, "[p1] [GemRunner] Game starting in 60 seconds.", "Timer: 60", "in 30 seconds.", "in 10 seconds.", "in 5 seconds.", "in 1 seconds.",
				"[p2] [GemRunner] Game is starting.", "p1 at 0.0 61.0 0.0", "p1 holds slot 0\n", "Countdown: 5", "[p1] [GemRunner] Game has started.",
				"Time Left: 100", "p1: 0", "p2: 0");
		lacks(out, "in 20 seconds.");
	}
	
	@Test
	public void forceStart() {
		arena();
		// A lone player with start permission goes straight to the 5-second pregame and, as the
		// only player, wins.
		String out = run("admin /gr start", "p1 /gr join a", "p1 /gr start", "perm p1 gemrunner.command.start", "p1 /gr start", "tick 1", "board p1", "tick 100");
		has(out, "You are not in a game.", "You don't have permission.", "Countdown: 5", "[p1] [GemRunner] Game has started.", "[p1] [GemRunner] p1 has won.");
		run("tick 100", "p1 /gr join a", "p2 /gr join a", "tick 40");
		// A second start during pregame is refused, and a forced start prints no countdown
		// messages.
		out = run("p1 /gr start", "tick 60", "p1 /gr start", "tick 700", "p2 /gr leave", "tick 100", "p2 /gr join a");
		has(out, "[p1] [GemRunner] Arena is in progress.", "[p1] [GemRunner] p1 has won.", "[p2] [GemRunner] p2 joined");
		lacks(out, "internal error");
		lacks(out, "Game starting in");
	}
	
	@Test
	public void oreMining() {
		game();
		// Standing over ore mines it after 6 ticks, not 5; the same coal twice scores 1; coal at 6
		// 61 6 lies outside the -4 to 4 bounds and stays; glowing redstone scores 3.
		String out = run("fill 6 61 6 6 61 6 coal_ore", "fill 0 61 3 0 61 3 glowing_redstone_ore", "p1 move -1.5 62 -1.5", "p1 move -1.5 62 -1.5",
				"p2 move 6.5 62 6.5", "tick 5", "look -2 61 -2", "tick 1", "look -2 61 -2", "look 6 61 6", "p2 move 0.5 62 3.5", "tick 6", "board p1");
		has(out, "-2 61 -2 COAL_ORE", "-2 61 -2 AIR", "6 61 6 COAL_ORE", "p2: 3", "p1: 1");
	}
	
	@Test
	public void noOreLeft() {
		arena();
		run("admin /gr close a", "admin /gr pvp a false", "admin /gr open a", "p1 /gr join a", "p2 /gr join a", "tick 720");
		// With PvP when empty off, mining the last ore ends the game for the higher scorer, and
		// the ores return 100 ticks later.
		String out = run("p1 move -1.5 62 -1.5", "p1 move 2.5 62 2.5", "tick 6", "look 2 61 2", "tick 100", "look 2 61 2", "where p2");
		has(out, "[p2] [GemRunner] p1 has won.", "2 61 2 AIR", "2 61 2 DIAMOND_ORE", "p2 at 0.0 70.5 0.0, SURVIVAL");
		lacks(out, "PvP");
		run("admin /gr close a", "admin /gr pvp a true", "admin /gr open a", "p1 /gr join a", "p2 /gr join a", "tick 760");
		// With it on, PvP starts instead and the mined spots show as stone.
		out = run("p1 move -1.5 62 -1.5", "p1 move 2.5 62 2.5", "tick 6", "look -2 61 -2", "look 2 61 2");
		has(out, "[p2] [GemRunner] PvP has now been enabled.", "-2 61 -2 STONE", "2 61 2 STONE");
	}
	
	@Test
	public void fightRules() {
		game();
		// Before PvP, hits, falls and hunger do nothing; afterwards a hit counts, healing leaves
		// 15 health, and a hit to zero puts p2 out as a flying spectator, dropping p2's score from
		// the board.
		String out = run("p1 hit p2 5", "where p2", "p1 fall 4", "p1 hunger", "where p1", "p2 move -1.5 62 -1.5", "p1 move 2.5 62 2.5", "tick 6",
				"p1 hit p2 5", "p2 heal 3", "where p2", "p1 hit p2 15", "where p2", "board p1");
		has(out, "p2 at 0.0 61.0 0.0, ADVENTURE, health 20.0", "p1 at 0.0 61.0 0.0, ADVENTURE, health 20.0, food 20", "p2 at -1.5 62.0 -1.5, ADVENTURE, health 15.0",
				"[p1] [GemRunner] p2 is out.", "health 20.0, food 20, flying true", "[p2] [GemRunner] p1 has won.", "p1: 6");
		lacks(out, "p2: 1");
	}
	
	@Test
	public void fallingOff() {
		arena();
		// Before the game, falling below the arena sends a player back to spawn.
		has(run("p1 /gr join a", "p1 move 0 55 0", "where p1"), "p1 at 0.0 61.5 0.0");
		run("p2 /gr join a", "tick 720", "p1 move -1.5 62 -1.5", "tick 6");
		// In game, y 58 puts p1 out and lifts them to y 63 flying; the move to y 45 is not carried
		// out while y 52 is.
		String out = run("p1 move 0 58 0", "where p1", "board p2", "p1 move 0 45 0", "where p1", "p1 move 0 52 0", "where p1");
		has(out, "[p2] [GemRunner] p1 is out.", "p1 at 0.0 63.0 0.0, ADVENTURE, health 20.0, food 20, flying true", "p1 at 0.0 52.0 0.0");
		lacks(out, "p1: 1");
		lacks(out, "p1 at 0.0 45.0");
	}
	
	@Test
	public void gameTimerEnd() {
		arena();
		run("admin /gr close a", "admin /gr gametimer a 40", "admin /gr open a", "p1 /gr join a", "p2 /gr join a", "tick 720", "p2 move 2.5 62 2.5");
		// When the 40-second game timer runs out the diamond miner p2 wins; the ore returns 100
		// ticks later, and the rejoin board carries no old score.
		String out = run("tick 820", "board p1", "tick 20", "look 2 61 2", "tick 100", "where p1", "look 2 61 2", "p1 /gr join a", "board p1");
		has(out, "Game ends in 30 seconds.", "Game ends in 10 seconds.", "[p1] [GemRunner] Game ends in 5 seconds.", "Time Left: 0",
				"[p1] [GemRunner] p2 has won.", "2 61 2 AIR", "p1 at 0.0 70.5 0.0, SURVIVAL", "2 61 2 DIAMOND_ORE", "Score\n  Waiting for players: 1\n");
		lacks(out.substring(out.lastIndexOf("Score")), "p2: 6");
	}
	
	@Test
	public void twoGameTimers() {
		run(BUILD);
		run("admin /gr gametimer a 10");
		run(READY);
		run("fill 10 60 10 14 60 14 stone", "fill 12 61 12 12 61 12 diamond_ore", "admin /gr create b", "admin left 10 60 10", "admin right 14 64 14",
				"admin /gr done", "admin move 12 61 12", "admin /gr setspawn b", "admin /gr gametimer b 30", "admin /gr open b", "join p3",
				"perm p3 gemrunner.command", "perm p3 gemrunner.join", "p1 /gr join a", "p2 /gr join a", "admin /gr join b", "p3 /gr join b", "tick 720");
		String out = run("tick 200", "board p3", "tick 20", "board p3");
		// Arena b keeps its own 30-second count, going from 21 to 20 over 20 ticks, while arena
		// a's 10-second game ends in between.
		has(out, "Time Left: 21\n", "has won.", "Time Left: 20\n");
		lacks(out, "Exception");
	}
	
	@Test
	public void commandsInGame() throws Exception {
		game();
		String out = run("p1 /spawn", "p1 /gr debug", "op p1", "p1 /spawn");
		// Other commands are refused in game until p1 is op; after commandsingame is set and
		// reloaded, a non-op passes too.
		has(out, "[p1] [GemRunner] You can't use commands ingame.", "[p1] true", "[p1] Unknown command.");
		edit("arenas.a.commandsingame", true);
		has(run("p2 /gr join a", "p2 /spawn"), "[p2] Unknown command.");
	}
	
}
