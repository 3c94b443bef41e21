// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

import standin.StandInServer;

public final class Bukkit {

	// The server's state; the stand-in server sets it anew at each start.
	public static final Map<String, World> worlds = new LinkedHashMap<>();
	public static final Map<String, Player> players = new LinkedHashMap<>();
	public static PluginManager pluginManager;
	public static BukkitScheduler scheduler;
	private static final ScoreboardManager scoreboardManager = new ScoreboardManager();

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	public static World getWorld(String name) {
		return worlds.get(name);
	}

	public static Player getPlayerExact(String name) {
		return players.get(name);
	}

	public static int broadcastMessage(String message) {
		StandInServer.print("[broadcast] " + ChatColor.stripColor(message));
		return players.size();
	}

	public static ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}
}
