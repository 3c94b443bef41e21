// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit;

public enum ChatColor {

	BLACK('0'), DARK_BLUE('1'), DARK_AQUA('3'), DARK_RED('4'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("(?i)\u00A7[0-9A-FK-OR]", "");
	}
}
