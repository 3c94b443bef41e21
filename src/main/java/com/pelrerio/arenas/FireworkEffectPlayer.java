package com.pelrerio.arenas;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Plays a firework effect at once: spawns a firework carrying it and detonates it.
 */
public class FireworkEffectPlayer {

	public void playFirework(World world, Location loc, FireworkEffect fe) throws Exception {
		Firework fw = world.spawn(loc, Firework.class);
		FireworkMeta meta = fw.getFireworkMeta();
		meta.addEffect(fe);
		fw.setFireworkMeta(meta);
		fw.detonate();
	}
}
