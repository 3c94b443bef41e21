// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.scoreboard;

public class ScoreboardManager {

	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
