// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit;

public final class Color {

	public static final Color RED = new Color(0xFF0000), AQUA = new Color(0x00FFFF);

	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}
}
