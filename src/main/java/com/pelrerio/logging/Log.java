/*
 * Static helpers that write X-Run-prefixed lines to a named server logger, or send a coloured
 * X-Run chat tag to every online player or to one player.
 */
package com.pelrerio.logging;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Log {

	private static final String prefix = "[X-Run] ";
	public static final Logger log = Logger.getLogger("X-Run");
	private static final boolean debug = true;

	public static void console(String msg) {
		log.info(prefix + msg);
	}

	public static void debug(String msg) {
		// Debug and error lines are also logged at info level, marked only by their text tag
		// before the prefix.
		log.info("{DEBUG}" + prefix + msg);
	}

	public static void error(String msg) {
		log.info("{ERROR}" + prefix + msg);
	}

	public static void broadcastAnnouncement(String msg) {
		// The chat tag is light purple X-Run in dark grey brackets; the colour is reset before the
		// message.
		Bukkit.broadcastMessage(ChatColor.DARK_GRAY + "[" + ChatColor.LIGHT_PURPLE + "X-Run" + ChatColor.DARK_GRAY + "] " + ChatColor.RESET + msg);
	}
	
	public static void player(Player p, String msg){
		p.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.LIGHT_PURPLE + "X-Run" + ChatColor.DARK_GRAY + "] " + ChatColor.RESET + msg);
	}
}
