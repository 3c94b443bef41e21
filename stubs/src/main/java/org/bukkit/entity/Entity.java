// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

	protected Location location;

	public Entity(Location location) {
		this.location = location.clone();
	}

	// A copy, as Bukkit's: changing it does not move the entity.
	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}
}
