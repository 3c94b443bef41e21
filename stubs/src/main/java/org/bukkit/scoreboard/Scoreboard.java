// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;

public class Scoreboard {

	private final List<Objective> objectives = new ArrayList<>();

	public Objective registerNewObjective(String name, String criteria) {
		Objective o = new Objective();
		objectives.add(o);
		return o;
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective o : objectives) {
			if (o.slot == slot) {
				return o;
			}
		}
		return null;
	}

	public void resetScores(OfflinePlayer player) {
		for (Objective o : objectives) {
			o.scores.remove(player.getName());
		}
	}
}
