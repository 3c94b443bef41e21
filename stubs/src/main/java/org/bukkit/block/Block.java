// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;
	// The sign's text on this block; null when the block is no sign.
	String[] signLines;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	// Stand-in only: the stand-in server puts a sign here.
	public void makeSign(String... lines) {
		signLines = new String[] {"", "", "", ""};
		System.arraycopy(lines, 0, signLines, 0, Math.min(4, lines.length));
	}

	// A snapshot: changes reach the block through update.
	public BlockState getState() {
		return signLines == null ? new BlockState(this) : new Sign(this, signLines.clone());
	}

	public Block getRelative(int modX, int modY, int modZ) {
		return world.getBlockAt(x + modX, y + modY, z + modZ);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
