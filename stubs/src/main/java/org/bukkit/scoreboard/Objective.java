// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {

	DisplaySlot slot;
	private String displayName = "";
	final Map<String, Integer> scores = new LinkedHashMap<>();

	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Score getScore(OfflinePlayer player) {
		return new Score(this, player.getName());
	}

	// Stand-in only: what the sidebar shows.
	@Override
	public String toString() {
		return displayName + " " + scores;
	}
}
