package com.pelrerio.arenas;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Sidebar scoreboard showing each player's remaining lives.
 */
public class ArenaScoreboard {

	static ScoreboardManager manager = Bukkit.getScoreboardManager();
	Scoreboard board = manager.getNewScoreboard();
	/**
	 * Each board gets a random 14-character objective name and criterion taken from a UUID. This
	 * stays under Bukkit's 16-character objective name limit.
	 */
	Objective o = board.registerNewObjective(UUID.randomUUID().toString().substring(0, 14), UUID.randomUUID().toString().substring(0, 14));

	public ArenaScoreboard() {
		o.setDisplaySlot(DisplaySlot.SIDEBAR);
		o.setDisplayName(ChatColor.GREEN + "Lives Remaining");
	}

	/**
	 * Show the scoreboard to a player
	 * @param p
	 */
	public void showScoreboard(Player p) {
		p.setScoreboard(board);
	}

	/**
	 * Hide the scoreboard from a player
	 * @param p
	 */
	public void hideScoreboard(Player p) {
		// Hiding gives the player a new empty board instead of restoring any board they had
		// before.
		p.setScoreboard(manager.getNewScoreboard());
	}

	/**
	 * Set the lives of a player on the scoreboard
	 * @param p
	 * @param lives
	 */
	public void setPlayerLives(Player p, int lives) {
		o.getScore(p).setScore(lives);
	}

	/**
	 * Remove a player from the scoreboard
	 * @param p
	 */
	public void removePlayer(Player p) {
		board.resetScores(p);
	}

}
