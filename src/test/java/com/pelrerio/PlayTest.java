/*
 * Plays whole scenarios on a test server, driven by the actions in ServerTest, and checks the
 * lines players are shown and the files the plugin writes. Each test starts from an empty plugin
 * folder. A second run restarts the server on the files the first run left, which is how these
 * tests check that lobbies, arenas and area effects survive a restart. Most tests begin with
 * BUILD, which makes the arena Park with ID 1.
 */
package com.pelrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrerio.config.SQLConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/**
 * One test for each thing operators and players do, played on the stand-in server.
 */
class PlayTest extends ServerTest {

	@Test
	void startAndStopSendArenaPlayersToTheLobbyWithTheirInventory() throws Exception {
		// A's bare /xr falls through to help, and the run ends with B still waiting in Park.
		String out = run(BUILD, "join B", "B give STONE", "B right 5 64 5", "A /xr");
		assertTrue(Files.isDirectory(PLUGIN.resolve("Arenas")) && Files.exists(PLUGIN.resolve("AreaEffects.txt")));
		shows(file("config.yml"), "XRunLobby:world,1,70,1");
		shows(out, "[A] [X-Run] /xr setlobby | create NAME");
		// The run stops with B in the arena, so the stop ends the game: B goes to the X-Run lobby
		// at 1 70 1 and is told of the draw.
		assertTrue(out.endsWith("B teleported to 1 70 1\n[B] [X-Run] The game ended in a draw!\n[B] [X-Run] The race wasn't completed in time.\n"), out);
		// Nulls are empty slots; the single STONE shows the inventory taken on joining was given
		// back.
		assertEquals("[STONE]", Arrays.toString(Arrays.stream(Bukkit.getPlayerExact("B").getInventory().getContents()).filter(i -> i != null).toArray()));
		// The sign is placed again with the lines [X-Run] and 1, and joining reaches Park's lobby
		// at 10 64 0, so the arena was read back from its file.
		shows(run("sign 5 64 5 [X-Run]|1", "join B", "B right 5 64 5"), "B teleported to 10 64 0");
	}

	@Test
	void setLobbyIsKeptAfterRestartAndRefusedToOthers() throws Exception {
		// B is in no arena, yet clicking the leave sign still sends B to the X-Run lobby or
		// reports that it is unset.
		String leave = "op A\nA /xr leavesign\nsign 9 64 9\nA right 9 64 9\njoin B\nB right 9 64 9";
		shows(run(leave, "A move 3 65 4", "A /xr setlobby", "B /xr setlobby"), "[B] The lobby location has not been set yet.", "[A] [X-Run] X-Run spawn location updated.",
				"[B] [X-Run] Only operators can perform this command!");
		shows(file("config.yml"), "XRunLobby:world,3,65,4");
		// After the restart the leave sign uses the lobby saved in config.yml.
		shows(run(leave), "B teleported to 3 65 4");
	}

	@Test
	void buildArenaWritesItsFileAndSign() throws Exception {
		String out = run(BUILD, "show 5 64 5", "join B", "B right 5 64 5");
		shows(out, "[A] [X-Run] Arena Park saved with ID 1.", "[X-Run] | 1 | Click to Join | Park", "B teleported to 10 64 0");
		// Keys follow the order save added them. Each checkpoint reads
		// world#respawn#corner#corner#effects: the checkpoint was made standing at 31 64 1 between
		// 30 64 0 and 32 66 2, and the win, which has no effects, ends in -1.
		shows(file("Arenas/Park.yml"), "ArenaName:Park\nArenaID:1\nLobby:world,10,64,0,0.0,0.0\nSpawn:world,20,64,0,0.0,0.0\nSign:world,5,64,5,0.0,0.0\n"
				+ "Checkpoints:world#world,31,64,1,0.0,0.0#world,30,64,0,0.0,0.0#world,32,66,2,0.0,0.0#SPEED:1,\n"
				+ "WinCheckpoint:world#world,52,66,2,0.0,0.0#world,50,64,0,0.0,0.0#world,52,66,2,0.0,0.0#-1");
	}

	@Test
	void joinBySignTakesTheInventoryAndShowsTheLives() throws Exception {
		// Joining empties the inventory, sets walk speed 0.4 and puts 5 lives on the sidebar.
		shows(run(BUILD, "join B", "B give STONE", "B right 5 64 5", "show B"), "B teleported to 10 64 0",
				"B at 10 64 0, health 20, food 20, walk speed 0.4, SURVIVAL, effects [], inventory [], armour [], sidebar Lives Remaining {B=5}");
	}

	@Test
	void countdownAnnouncesThenStartsTheRace() throws Exception {
		// With two players in, the waits carry the countdown through its announcements to the
		// start, which sends players to spawn 20 64 0.
		String out = run(BUILD, JOIN, "wait 240", "show 5 64 5", "wait 60", "show 5 64 5");
		shows(out, "[B] [X-Run] The game will begin in 4 minutes.", "[C] [X-Run] The game will begin in 1 minute.", "[B] [X-Run] The game will begin in 1 second.",
				"[X-Run] | 1 | Click to Join | Park", "[B] [X-Run] Game started!\n", "B teleported to 20 64 0", "[X-Run] | 1 | In Progress | Park");
	}

	@Test
	void forceStartStartsAtOnce() throws Exception {
		// One player is enough for a forced start; ID 9 matches no arena.
		shows(run(BUILD, "join B", "B right 5 64 5", "A /xr start 1", "A /xr start 9"), "B teleported to 20 64 0\n[A] [X-Run] Arena 1 started.",
				"[A] [X-Run] No arena with this ID exists!");
	}

	@Test
	void raceThroughTheCheckpointsToAWinAndARecord() throws Exception {
		// B enters the checkpoint box 30..32 64..66 0..2 first, then the win box 50..52.
		String out = run(BUILD, JOIN, "A /xr start 1", "B move 31 64 0", "show B", "B move 51 64 0", "show 5 63 5");
		shows(out, "[B] Checkpoint Passed [1/1]", "effects [SPEED:1]", "firework at 20 67 0", "[B] [X-Run] Congratulations you won!", "[broadcast] B won X-Run on arena 1",
				"C teleported to 1 70 1", "[C] [X-Run] B won the game!", "[broadcast] B set a new record time of ", "B teleported to 1 70 1");
		String record = file("Arenas/Park.yml").split("RECORD:B:")[1].trim();
		// A race with no waits can take 0, and the record sign at 5 63 5 then shows the undefined
		// record instead of B.
		shows(out, Long.parseLong(record) > 0 ? "[X-Run] | Record Time | B | " : "[X-Run] | Record Time | 00:00.00 | Undefined");
	}

	@Test
	void livesRespawnAtTheLastCheckpointPassed() throws Exception {
		String out = run(BUILD, JOIN, "A /xr start 1", "B damage 5", "B damage 30", "show B", "B move 31 64 0", "B damage 30", "show B");
		// Damage events are cancelled. After 5 and 30 damage B is still at spawn 20 64 0 with 4
		// lives; after the checkpoint, another 30 sends B to its respawn at 31 64 1 with 3.
		shows(out, "B teleported to 20 64 0\nB: EntityDamageEvent cancelled\nB at 20 64 0, health 20, food 20, walk speed 0.4, SURVIVAL, effects [], inventory [], armour [], sidebar Lives Remaining {B=4, C=5}",
				"B teleported to 31 64 1", "sidebar Lives Remaining {B=3, C=5}");
	}

	@Test
	void timeOutEndsInADrawAndReadiesTheArena() throws Exception {
		String out = run(BUILD, "join B", "join C", "B give STONE", "B right 5 64 5", "C right 5 64 5", "A /xr start 1", "wait 600", "show B", "show 5 64 5", "B right 5 64 5");
		// B gets the STONE back, the sign offers joining again and B can rejoin straight away.
		shows(out, "[B] [X-Run] Time Remaining : 5 minutes.", "[C] [X-Run] The game ended in a draw!", "B teleported to 1 70 1", "inventory [STONE]", "[X-Run] | 1 | Click to Join | Park",
				"B teleported to 10 64 0");
	}

	@Test
	void leaveSignAndQuitTakePlayersOutOfTheArena() throws Exception {
		// D joins as a third player, and the race never starts.
		String out = run(BUILD, "A /xr leavesign", "sign 9 64 9", "A right 9 64 9", "show 9 64 9", "join D", JOIN, "D right 5 64 5", "B right 9 64 9", "C quit");
		shows(out, "[X-Run] | Click to Leave |  | ", "[B] You have been eliminated!", "B teleported to 1 70 1", "C teleported to 1 70 1", "[D] [X-Run] C has been eliminated!");
		// Eliminations before the start declare no winner.
		assertFalse(out.contains("won"), out);
	}

	@Test
	void arenaPlayersCannotBuildDropOrSneakUnlessCanCrouch() throws Exception {
		shows(run(BUILD, "join B", "B right 5 64 5", "B break 1 1 1", "B place 1 1 1", "B drop", "B sneak"), "B: BlockBreakEvent cancelled", "B: BlockPlaceEvent cancelled",
				"B: PlayerDropItemEvent cancelled", "B: PlayerToggleSneakEvent cancelled");
		// CanCrouch:true is read at the next start: sneaking is then allowed while dropping stays
		// cancelled.
		append("Arenas/Park.yml", "CanCrouch:true\n");
		String out = run("sign 5 64 5 [X-Run]|1", "join B", "B right 5 64 5", "B sneak", "B drop");
		assertFalse(out.contains("PlayerToggleSneakEvent"), out);
		shows(out, "B: PlayerDropItemEvent cancelled");
	}

	@Test
	void areaEffectIsGivenInsideAndKeptAfterRestart() throws Exception {
		// "add SPEED" has no amplifier and is refused. The two clicks make Zone span 100..102
		// 64..65 100..102, and Bare is saved with no effects.
		String out = run("op A", "join B", "A /xr effect create Zone", "A left 100 64 100", "A right 102 65 102", "A /xr effect add SPEED", "A /xr effect add SPEED:2",
				"A /xr effect save", "B move 101 64 101", "B move 101 64 100", "show B", "B move 200 64 200", "B move 201 64 200", "show B", "A /xr effect create Bare", "A left 0 0 0",
				"A right 1 1 1", "A /xr effect save");
		shows(out, "[A] Potion amplitude must be an integer", "[A] Effect added successfully.", "B at 101 64 100, health 20, food 20, walk speed 0.2, SURVIVAL, effects [SPEED:2]", "B at 201 64 200, health 20, food 20, walk speed 0.2, SURVIVAL, effects []");
		shows(file("AreaEffects.txt"), "Zone:Zone#world,100,64,100,0.0,0.0#world,102,65,102,0.0,0.0#SPEED:2,");
		shows(run("op A", "A /xr effect list", "A move 101 64 101", "A move 101 64 100", "show A", "A /xr effect remove Zone", "A /xr effect list"), "Zone,", "effects [SPEED:2]",
				"[A] Area effect removed.\n[A] Bare,\n");
		// Removing Zone rewrites the file so that only Bare is left.
		assertEquals("Bare:Bare#world,0,0,0,0.0,0.0#world,1,1,1,0.0,0.0#", file("AreaEffects.txt").trim());
	}

	@Test
	void joiningTheServerResetsTheWalkSpeed() throws Exception {
		// Rejoining after quitting mid-arena lands B in the X-Run lobby with walk speed 0.2 rather
		// than the arena's 0.4.
		shows(run(BUILD, "join B", "B right 5 64 5", "B quit", "join B", "show B"), "B at 1 70 1, health 20, food 20, walk speed 0.2,");
	}

	@Test
	void sqlSettingsFileIsWrittenAndReadBack() throws Exception {
		File f = PLUGIN.resolve("sql.yml").toFile();
		f.getParentFile().mkdirs();
		SQLConfig sql = new SQLConfig(f);
		assertFalse(sql.exists());
		sql.create();
		// Line separators are normalised so the check holds on any system.
		assertEquals("Host:localhost\nDatabase:database\nUsername:root\nPassword:\n", file("sql.yml").replace(System.lineSeparator(), "\n"));
		Files.writeString(f.toPath(), "Host:127.0.0.1:3306\nDatabase:xrun\nPassword:p#w\n");
		Object s = sql.load();
		String read = "";
		// SyncSQL keeps its settings in private fields with no getters, so the test reads them by
		// reflection.
		for (String name : new String[] {"host", "database", "username", "password"}) {
			Field field = s.getClass().getDeclaredField(name);
			field.setAccessible(true);
			read += field.get(s) + " ";
		}
		// The host keeps its port because lines split at the first ':', and the missing Username
		// falls back to root.
		assertEquals("127.0.0.1:3306 xrun root p#w ", read);
	}
}
