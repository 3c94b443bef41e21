/*
 * Describes a named box-shaped region that gives players potion effects while they stand inside
 * it. Each constructor sorts the two corners per axis and widens the box by one block on every
 * side into a Bounds; the string constructor reads back what toString writes. process takes a
 * player and uses this area's set of player names, so effects are applied once on entry and
 * removed once on exit.
 */
package com.pelrerio.areaeffects;

import com.pelrerio.arenas.Bounds;
import com.pelrerio.arenas.Loc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class AreaEffect {

    /**
     * Corners as given, kept unsorted so toString writes them back in the same order.
     */
    private final Loc lb;
    private final Loc ub;
    public String name;
    private List<PotionEffect> effects = new ArrayList<PotionEffect>();
    /**
     * Names of players currently inside; lets process act only when a player crosses into or out
     * of the area.
     */
    private HashSet<String> affected = new HashSet<String>();
    private Bounds b;

    public AreaEffect(String name, Loc lb, Loc ub, List<PotionEffect> effects) {
	this.name = name;
	this.lb = lb;
	this.ub = ub;
	this.effects = effects;
	// Sort each axis so the l values hold the minimum and the m values the maximum, whichever
	// corner came first.
	int mx = 0, my = 0, mz = 0;
	int lx = 0, ly = 0, lz = 0;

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

	// Widen by one on every side; e.g. corners at x=10 and x=5 give lx=4 and mx=11. The check in
	// process is inclusive and uses the player's fractional coordinates.
	mz++;
	lz--;

	my++;
	ly--;

	mx++;
	lx--;

	b = new Bounds(mx, my, mz, lx, ly, lz);

    }

    /**
     * Parses the format written by toString: name#lower#upper#TYPE:amp,TYPE:amp, with a trailing
     * comma that split drops; an area with no effects has no fourth field.
     */
    public AreaEffect(String s) {
	String[] args = s.split("#");
	this.name = args[0];
	this.lb = new Loc(args[1]);
	this.ub = new Loc(args[2]);

	int mx = 0, my = 0, mz = 0;
	int lx = 0, ly = 0, lz = 0;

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

	b = new Bounds(mx, my, mz, lx, ly, lz);
	for (String pair : args.length > 3 ? args[3].split(",") : new String[0]) {
	    String[] pow = pair.split(":");
	    // Fall back to a numeric effect id when the token is not a known type name; a token that
	    // is neither throws NumberFormatException.
	    PotionEffectType type = PotionEffectType.getByName(pow[0]);
	    if (type == null) {
		type = PotionEffectType.getById(Integer.parseInt(pow[0]));
	    }
	    // Effects last Integer.MAX_VALUE ticks, so in practice they stay until process removes
	    // them.
	    effects.add(new PotionEffect(type, Integer.MAX_VALUE, Integer.parseInt(pow[1])));
	}
    }

    @Override
    public String toString() {
	StringBuilder fxBuilder = new StringBuilder();
	for (PotionEffect pe : effects) {
	    fxBuilder.append(pe.getType().getName()).append(":").append(pe.getAmplifier()).append(",");
	}
	return name + "#" + this.lb.toString() + "#" + ub.toString() + "#" + fxBuilder.toString();
    }

    public void process(Player p) {
	Location l = p.getLocation();
	String name = p.getName();
	if ((l.getX() >= b.lx && l.getX() <= b.mx) && (l.getY() >= b.ly && l.getY() <= b.my) && (l.getZ() >= b.lz && l.getZ() <= b.mz)) {
	    if (!affected.contains(name)) {
		affected.add(name);
		for (PotionEffect pe : effects) {
		    p.addPotionEffect(pe);
		}
	    }
	} else {
	    if (affected.contains(name)) {
		affected.remove(name);
		for (PotionEffect pe : effects) {
		    // Removal is by type, so any effect of that type is cleared, whatever gave it.
		    p.removePotionEffect(pe.getType());
		}
	    }
	}
    }

}
