/*
 * Holds a block position with its world name and facing, and converts it between a Bukkit Location
 * and the text world,x,y,z,yaw,pitch. Coordinates are cut to block integers on the way in, so the
 * text toString writes reads back to an equal value.
 */
package com.pelrerio.arenas;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A saved block location, written as world,x,y,z,yaw,pitch.
 */
public class Loc {

	private final String world;
	private final int x, y, z;
	private final float yaw, pitch;

	public Loc(Location l) {
		world = l.getWorld().getName();
		x = l.getBlockX();
		y = l.getBlockY();
		z = l.getBlockZ();
		yaw = l.getYaw();
		pitch = l.getPitch();
	}

	/**
	 * Reads the form written by toString
	 * @param s
	 */
	public Loc(String s) {
		// Needs all six fields: fewer throw ArrayIndexOutOfBoundsException, and a non-number
		// throws NumberFormatException.
		String[] args = s.split(",");
		world = args[0];
		x = Integer.parseInt(args[1]);
		y = Integer.parseInt(args[2]);
		z = Integer.parseInt(args[3]);
		yaw = Float.parseFloat(args[4]);
		pitch = Float.parseFloat(args[5]);
	}

	@Override
	public String toString() {
		return world + "," + x + "," + y + "," + z + "," + yaw + "," + pitch;
	}

	public Location getBukkitLocation() {
		// The world is looked up by name on each call, so the result depends on which worlds are
		// loaded at that moment.
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}

	public String getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}
