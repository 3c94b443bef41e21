/*
 * Describes one checkpoint: a spawn point, two corner locations, and optional potion effects given
 * to players who reach it. It can be built from parts or parsed back from the '#'-separated string
 * that toString writes. Both constructors turn the corners into a Bounds box, sorted per axis and
 * widened by one block. The arena move handler tests player positions against that box, and
 * checkpointPassed applies the effects and fireworks.
 */
package com.pelrerio.arenas;

import com.pelrerio.xrun.XRun;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Checkpoint {

	private final String world;
	private final Loc lb, ub, spawn;
	private final PotionEffect[] effects;
	/**
	 * Set by both constructors; covers one extra block beyond the corners on every axis.
	 */
	private Bounds bounds;

	/**
	 * To string method for saving across server restarts
	 *
	 * Checkpoint: worldName # spawnLoc # lowerLoc # upperLoc # potionFX
	 */
	@Override
	public String toString() {
		// Each effect is written as "NAME:amplifier," with a trailing comma, or "-1" when there
		// are none; durations are not saved.
		StringBuilder fxBuilder = new StringBuilder();
		if (effects != null) {
			for (PotionEffect pe : effects) {
				fxBuilder.append(pe.getType().getName()).append(":").append(pe.getAmplifier()).append(",");
			}
		} else {
			fxBuilder.append("-1");
		}
		return this.world + "#" + this.spawn.toString() + "#" + this.lb.toString() + "#" + this.ub.toString() + "#" + fxBuilder.toString();
	}

	public Checkpoint(String world, Loc lb, Loc ub, Loc spawn, PotionEffect[] effects) {
		this.world = world;
		this.lb = lb;
		this.ub = ub;
		this.spawn = spawn;
		this.effects = effects;

		// Corners are sorted per axis, so the order of lb and ub does not matter, then widened by
		// one: lb x=5 and ub x=2 give lx=2 and mx=5, then lx=1 and mx=6.
		int mx = 0, my = 0, mz = 0, lx = 0, ly = 0, lz = 0;

		if (lb.getX() > ub.getX()) {
			mx = lb.getX();
			lx = ub.getX();
		} else {
			lx = lb.getX();
			mx = ub.getX();
		}

		if (lb.getZ() > ub.getZ()) {
			mz = lb.getZ();
			lz = ub.getZ();
		} else {
			lz = lb.getZ();
			mz = ub.getZ();
		}

		if (lb.getY() > ub.getY()) {
			my = lb.getY();
			ly = ub.getY();
		} else {
			ly = lb.getY();
			my = ub.getY();
		}

		mz++;
		lz--;

		my++;
		ly--;

		mx++;
		lx--;

		bounds = new Bounds(mx, my, mz, lx, ly, lz);
	}

	/**
	 * Deserialise from a save string
	 * @param in
	 */
	public Checkpoint(String in) {
		// Field order must match toString: world, spawn, lower corner, upper corner, effects.
		String[] args = in.split("#");
		this.world = args[0];
		this.spawn = new Loc(args[1]);
		this.lb = new Loc(args[2]);
		this.ub = new Loc(args[3]);

		if (!args[4].equalsIgnoreCase("-1")) {
			// String.split drops the trailing empty entry, so "SPEED:1," gives one effect.
			this.effects = new PotionEffect[args[4].split(",").length];
			int i = 0;

			for (String pair : args[4].split(",")) {
				String[] pow = pair.split(":");
				// If the effect name is unknown, the text is tried as a numeric effect ID.
				PotionEffectType type = PotionEffectType.getByName(pow[0]);
				if (type == null) {
					type = PotionEffectType.getById(Integer.parseInt(pow[0]));
				}
				// Loaded effects get Integer.MAX_VALUE duration, lasting until removed.
				this.effects[i] = new PotionEffect(type, Integer.MAX_VALUE, Integer.parseInt(pow[1]));
				i++;
			}
		} else {
			this.effects = null;
		}

		// Same sorting and one-block widening as the other constructor.
		int mx = 0, my = 0, mz = 0, lx = 0, ly = 0, lz = 0;

		if (lb.getX() > ub.getX()) {
			mx = lb.getX();
			lx = ub.getX();
		} else {
			lx = lb.getX();
			mx = ub.getX();
		}

		if (lb.getZ() > ub.getZ()) {
			mz = lb.getZ();
			lz = ub.getZ();
		} else {
			lz = lb.getZ();
			mz = ub.getZ();
		}

		if (lb.getY() > ub.getY()) {
			my = lb.getY();
			ly = ub.getY();
		} else {
			ly = lb.getY();
			my = ub.getY();
		}

		mz++;
		lz--;

		my++;
		ly--;

		mx++;
		lx--;

		bounds = new Bounds(mx, my, mz, lx, ly, lz);
	}

	/**
	 * Get the bounds of this checkpoint
	 * @return
	 */
	public Bounds getBounds() {
		return this.bounds;
	}

	/**
	 * Apply this checkpoint's effects to a player and play fireworks
	 * @param p
	 */
	public void checkpointPassed(Player p) {
		// Every active effect is cleared first, so only this checkpoint's effects remain
		// afterwards.
		for (PotionEffect pe : p.getActivePotionEffects()) {
			p.removePotionEffect(pe.getType());
		}
		if (this.effects != null) {
			for (PotionEffect pe : effects) {
				p.addPotionEffect(pe);
			}
		}
		// 20 is a full hunger bar.
		p.setFoodLevel(20);
		// Seven bursts go off three blocks above the player, at the centre and at offsets around
		// it; any exception is printed so the effects above still stand.
		try {
			XRun.fep.playFirework(p.getWorld(), p.getLocation().add(0, 3, 0), FireworkEffect.builder().withColor(Color.AQUA).withColor(Color.RED).build());
			XRun.fep.playFirework(p.getWorld(), p.getLocation().add(1, 3, 0), FireworkEffect.builder().withColor(Color.AQUA).withColor(Color.RED).build());
			XRun.fep.playFirework(p.getWorld(), p.getLocation().add(-1, 3, 0), FireworkEffect.builder().withColor(Color.AQUA).withColor(Color.RED).build());

			XRun.fep.playFirework(p.getWorld(), p.getLocation().add(0, 3, 1), FireworkEffect.builder().withColor(Color.AQUA).withColor(Color.RED).build());
			XRun.fep.playFirework(p.getWorld(), p.getLocation().add(0, 3, -1), FireworkEffect.builder().withColor(Color.AQUA).withColor(Color.RED).build());

			XRun.fep.playFirework(p.getWorld(), p.getLocation().add(1, 3, 1), FireworkEffect.builder().withColor(Color.AQUA).withColor(Color.RED).build());
			XRun.fep.playFirework(p.getWorld(), p.getLocation().add(-1, 3, -1), FireworkEffect.builder().withColor(Color.AQUA).withColor(Color.RED).build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getWorld() {
		return world;
	}

	public Loc getLb() {
		return lb;
	}

	public Loc getUb() {
		return ub;
	}

	public Loc getSpawn() {
		return spawn;
	}

	public PotionEffect[] getEffects() {
		return effects;
	}

}
