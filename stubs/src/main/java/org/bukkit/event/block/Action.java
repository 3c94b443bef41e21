// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
