/*
 * Checks the text formats and refusals that play relies on: SyncConfiguration files, the text
 * forms of Loc, Checkpoint and AreaEffect, and the messages for bad sign joins, bad /xr commands,
 * eliminations and countdown resets. The format tests call the classes directly. The others play
 * actions through ServerTest, mostly on the Park arena that BUILD makes.
 */
package com.pelrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelrerio.areaeffects.AreaEffect;
import com.pelrerio.arenas.Bounds;
import com.pelrerio.arenas.Checkpoint;
import com.pelrerio.arenas.Loc;
import com.pelrerio.config.SyncConfiguration;

import java.io.File;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/**
 * The rules and refusals that play rests on.
 */
class RulesTest extends ServerTest {

	@Test
	void keyValueFileKeepsValuesHoldingSeparatorsAndMergesOneChange() {
		File f = PLUGIN.resolve("t.yml").toFile();
		SyncConfiguration io = new SyncConfiguration(f);
		io.createFile();
		// The value holds ':', '#' and '@', as save writes them.
		String cps = "world#world,1,2,3,0.0,0.0#world,1,2,3,0.0,0.0#world,4,5,6,0.0,0.0#SPEED:1,@world#a#b#c#-1";
		io.add("RECORD", "B:1234");
		io.add("Checkpoints", cps);
		io.add("MaxDeaths", 3);
		io.write();
		SyncConfiguration back = new SyncConfiguration(f);
		back.read();
		// The merge copies every key read into write before RECORD is changed, so write keeps the
		// other two.
		back.MergeRWArrays();
		back.add("RECORD", "C:99");
		back.write();
		back.read();
		// RECORD keeps first place with its new value: the merge put it first and the change
		// replaced it in place. The int 3 comes back as the text 3.
		assertEquals("{RECORD=C:99, Checkpoints=" + cps + ", MaxDeaths=3}", back.getReadableData().toString());
		assertEquals(3, back.getInt("MaxDeaths", 5));
		// Keys that are absent give the defaults passed in.
		assertEquals(600, back.getInt("ArenaTimeout", 600));
		assertEquals(0.4, back.getDouble("WalkSpeed", 0.4));
		assertFalse(back.getBoolean("CanCrouch", false));
	}

	@Test
	void locCheckpointAndAreaEffectReadBackTheirTextForms() {
		Loc l = new Loc("world,1,-2,3,90.0,0.0");
		assertEquals("world,1,-2,3,90.0,0.0", l.toString());
		// A yaw of "0" parses as the float 0.0, so the text form gains ".0".
		Checkpoint none = new Checkpoint("world", new Loc("world,5,64,8,0,0"), new Loc("world,3,66,9,0,0"), l, null);
		Checkpoint back = new Checkpoint(none.toString());
		// The fourth constructor argument comes first after the world, then the two corners. No
		// effects is written as -1 and reads back as null.
		assertEquals("world#world,1,-2,3,90.0,0.0#world,5,64,8,0.0,0.0#world,3,66,9,0.0,0.0#-1", back.toString());
		assertNull(back.getEffects());
		Bounds b = back.getBounds();
		// The bounds are the corners widened by one block on each side: x 3..5 gives 2 and 6, y
		// 64..66 gives 63 and 67, z 8..9 gives 7 and 10.
		assertEquals("6 67 10 2 63 7", b.mx + " " + b.my + " " + b.mz + " " + b.lx + " " + b.ly + " " + b.lz);
		PotionEffect[] fx = {new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 1), new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, 2)};
		String text = new Checkpoint("world", l, l, l, fx).toString();
		// Two effects read back to the same text.
		assertEquals(text, new Checkpoint(text).toString());
		// an effect saved by its id reads back by name
		assertEquals("SPEED:0,", new Checkpoint("world#" + l + "#" + l + "#" + l + "#1:0,").toString().split("#")[4]);
		// Area effect text is the name, two corners, then TYPE:amplifier entries each ending in
		// ','.
		String area = "Zone#world,0,0,0,0.0,0.0#world,2,2,2,0.0,0.0#SPEED:2,JUMP:1,";
		assertEquals(area, new AreaEffect(area).toString());
	}

	@Test
	void signJoinRefusesBadSignsAFullArenaAndARaceUnderWay() throws Exception {
		run(BUILD);
		// MaxPlayers:1 is read after the restart, so C, clicking after B, finds the game full.
		append("Arenas/Park.yml", "MaxPlayers:1\n");
		// "abc" on the second line is no number, 9 names no arena, and a started race takes no
		// more joins.
		shows(run("sign 5 64 5 [X-Run]|1", "sign 7 64 7 [X-Run]|abc", "sign 8 64 8 [X-Run]|9", JOIN, "B right 7 64 7", "B right 8 64 8", "op A", "A /xr start 1", "C right 5 64 5"),
				"[C] [X-Run] This game is full.", "[B] Invalid sign. Couldn't parse arena ID on line 2!", "[B] [X-Run] No arena with this ID exists!",
				"[C] [X-Run] The game is already underway.");
	}

	/**
	 * The second build of Other is reported as missing every part, though a lobby was set before
	 * the cancel, because create resets the parts.
	 */
	@Test
	void creatorRefusesTakenNamesMissingPartsBadPotionsAndOthers() throws Exception {
		// B is no operator, "park" is refused while Park exists, and once A runs create only A may
		// take building steps. The second start of arena 1 is refused because the first one
		// started it, even with nobody in it.
		shows(run(BUILD, "op E", "join B", "B /xr create Other", "A /xr create park", "A /xr spawn", "A /xr create Other", "E /xr create Third", "E /xr spawn", "A /xr win",
				"A move 0 64 0", "A /xr pos1", "A /xr pos2", "A /xr checkpoint SPEEDY:1", "A /xr checkpoint SPEED:x", "A /xr checkpoint SPEED", "A /xr save", "A /xr lobby", "A /xr cancel",
				"A /xr spawn", "A /xr create Other", "A /xr save", "A /xr cancel", "A /xr start x", "A /xr start 1", "A /xr start 1"),
				"[B] [X-Run] Only operators can perform this command!", "[A] [X-Run] An arena with this name already exists.",
				"[A] [X-Run] You are not building an arena. Use /xr create NAME.", "[E] [X-Run] A is already building an arena.", "[E] [X-Run] A is building an arena.",
				"[A] [X-Run] Set pos1 and pos2 first.", "[A] Invalid potion name entered!", "[A] Potion amplitude must be an integer\n[A] Potion amplitude must be an integer",
				"[A] [X-Run] Still missing: lobby spawn sign checkpoint win", "[A] [X-Run] Cancelled building arena Other.\n[A] [X-Run] You are not building",
				"[A] [X-Run] Building arena Other with ID 2.\n[A] [X-Run] Still missing: lobby spawn sign checkpoint win",
				"[A] [X-Run] The arena ID must be a number.", "[A] [X-Run] The game is already underway.");
	}

	@Test
	void areaEffectCommandsRefuseBadInput() throws Exception {
		run("op A", "A /xr effect create Zone", "A left 0 64 0", "A right 1 64 1", "A /xr effect add JUMP:1", "A /xr effect save");
		// Zone was read from the file, so "zone" is refused as taken. E is refused while A sets
		// Other, and save needs both bounds; one left click is not enough.
		shows(run("op A", "op E", "A /xr effect add SPEED:1", "A /xr effect create zone", "A /xr effect create Other", "E /xr effect create Third", "E /xr effect save",
				"A /xr effect add SPEEDY:1", "A /xr effect add SPEED:x", "A /xr effect save", "A left 0 64 0", "A /xr effect save", "A /xr effect cancel", "A /xr effect remove Nothing"),
				"[A] You are not setting an area effect.", "[A] An effect with this name already exists.", "[E] A is already setting bounds.", "[E] You are not setting an area effect.",
				"[A] Invalid potion name entered!", "[A] Potion amplitude must be an integer", "[A] You must set both bounds!\n[A] Left bound set.\n[A] You must set both bounds!",
				"[A] Cancelled setting area effect.", "[A] No area effect with this name exists.");
	}

	@Test
	void theLastLifeEliminatesAndTheLastPlayerLeftWins() throws Exception {
		// Five fatal hits use up B's 5 lives; C, the only one left, wins, and the sign reopens for
		// joining.
		shows(run(BUILD, JOIN, "A /xr start 1", "B damage 30", "B damage 30", "B damage 30", "B damage 30", "B damage 30", "show 5 64 5"),
				"[B] You have been eliminated!\n[C] [X-Run] B has been eliminated!\n[C] [X-Run] Congratulations you won!\n[broadcast] C won X-Run on arena 1\nC teleported to 1 70 1",
				"[X-Run] | 1 | Click to Join | Park");
	}

	@Test
	void countdownResetsBelowTwoPlayers() throws Exception {
		// C quits during the countdown, leaving B alone, then rejoins.
		String out = run(BUILD, JOIN, "wait 100", "C quit", "wait 1", "join C", "C right 5 64 5", "wait 60");
		// Searching only after C's elimination finds the 4-minute announcement again, so the
		// countdown started over.
		shows(out.substring(out.indexOf("C has been eliminated")), "[B] [X-Run] The game will begin in 4 minutes.");
	}
}
