// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.block;

public class BlockState {

	protected final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public boolean update(boolean force) {
		return true;
	}
}
