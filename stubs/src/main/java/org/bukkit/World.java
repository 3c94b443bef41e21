// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;

public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
	}

	// Only fireworks are spawned by the plug-in.
	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		if (clazz != Firework.class) {
			throw new UnsupportedOperationException("the stand-in spawns fireworks only");
		}
		return clazz.cast(new Firework(location));
	}
}
