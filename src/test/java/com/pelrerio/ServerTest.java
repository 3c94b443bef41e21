package com.pelrerio;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;

import standin.StandInServer;

/**
 * Runs the stand-in server on actions, in target/run, from an empty plugins folder.
 */
abstract class ServerTest {

	static final Path PLUGIN = Path.of("plugins", "X-Run");

	// The X-Run lobby at 1 70 1 and the arena Park, ID 1: lobby 10 64 0, spawn 20 64 0, sign at
	// 5 64 5 with the record sign below, a SPEED:1 checkpoint around 30..32 64..66 0..2 that
	// respawns at 31 64 1, and the win checkpoint around 50..52 64..66 0..2.
	static final String BUILD = String.join("\n", "op A", "A move 1 70 1", "A /xr setlobby", "A /xr create Park", "A move 10 64 0", "A /xr lobby", "A move 20 64 0",
			"A /xr spawn", "sign 5 64 5", "sign 5 63 5", "A /xr sign", "A right 5 64 5", "A move 30 64 0", "A /xr pos1", "A move 32 66 2", "A /xr pos2", "A move 31 64 1",
			"A /xr checkpoint SPEED:1", "A move 50 64 0", "A /xr pos1", "A move 52 66 2", "A /xr pos2", "A /xr win", "A /xr save");

	// B and C join Park by its sign.
	static final String JOIN = "join B\njoin C\nB right 5 64 5\nC right 5 64 5";

	@BeforeEach
	void emptyPluginFolder() throws IOException {
		if (Files.exists(Path.of("plugins"))) {
			try (Stream<Path> s = Files.walk(Path.of("plugins"))) {
				s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	// One server run from start to stop; what the players were shown.
	static String run(String... lines) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		StandInServer.run(new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(b, true, StandardCharsets.UTF_8));
		return b.toString(StandardCharsets.UTF_8);
	}

	static void shows(String out, String... expected) {
		for (String e : expected) {
			Assertions.assertTrue(out.contains(e), "expected \"" + e + "\" in:\n" + out);
		}
	}

	static String file(String name) throws IOException {
		return Files.readString(PLUGIN.resolve(name));
	}

	static void append(String name, String text) throws IOException {
		Files.writeString(PLUGIN.resolve(name), file(name) + text);
	}
}
