/*
 * Holds the global state for defining, saving and applying area effects, with one player setting
 * up an area at a time. startSetting records who is setting and the new name. That player's left
 * and right block clicks set the two corners, and addPotionEffect collects effects. saveAreaEffect
 * then builds the AreaEffect, appends it to AreaEffects.txt and resets the state, while
 * stopSetting resets it without saving. The constructor loads every saved area and registers the
 * listener, and processMove hands a player to every area.
 */
package com.pelrerio.areaeffects;

import com.pelrerio.arenas.ArenaManager;
import com.pelrerio.arenas.Loc;
import com.pelrerio.config.SyncConfiguration;
import com.pelrerio.config.SyncWriter;
import com.pelrerio.logging.Log;
import com.pelrerio.xrun.XRun;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class AreaEffectManager implements Listener {

    static final File f = new File(ArenaManager.root + File.separator + "AreaEffects.txt");
    public static HashSet<AreaEffect> effects = new HashSet<AreaEffect>();
    /**
     * Name of the player currently setting an area, or null when nobody is; startSetting refuses a
     * second player while it is set.
     */
    public static String setting = null;
    public static String name;
    private static Loc lb, ub;
    /**
     * Pending effects for the area being set, shared by all calls; cleared on save or cancel.
     */
    private static List<PotionEffect> effect = new ArrayList<PotionEffect>();

    public AreaEffectManager() {
	SyncConfiguration io = new SyncConfiguration(f);
	if (!f.exists()) {
	    io.createFile();
	}
	io.read();
	// Each stored value is one area in the toString format, parsed by the string constructor of
	// AreaEffect.
	for (Object o : io.getReadableData().values()) {
	    AreaEffectManager.effects.add(new AreaEffect(o.toString()));
	}
	Log.console("Loaded " + AreaEffectManager.effects.size() + " area effects.");
	Bukkit.getPluginManager().registerEvents(this, XRun.p);
    }

    public static boolean isSetting(Player p) {
	if (setting != null && setting.equalsIgnoreCase(p.getName())) {
	    return true;
	}
	return false;
    }

    public static void stopSetting(Player p) {
	AreaEffectManager.setting = null;
	AreaEffectManager.lb = null;
	AreaEffectManager.ub = null;
	AreaEffectManager.effect.clear();
	p.sendMessage(ChatColor.RED + "Cancelled setting area effect.");
    }

    public static void startSetting(Player p, String name) {
	if (setting == null) {
	    for (AreaEffect ae : effects) {
		// Names are compared ignoring case, so "Spawn" and "spawn" clash.
		if (ae.name.equalsIgnoreCase(name)) {
		    p.sendMessage(ChatColor.RED + "An effect with this name already exists.");
		    return;
		}
	    }
	    setting = p.getName();
	    AreaEffectManager.name = name;
	    p.sendMessage(ChatColor.RED + "Right and left click to set bounds.");
	    return;
	}
	p.sendMessage(ChatColor.AQUA + setting + " is already setting bounds.");
    }

    public static void addPotionEffect(Player p, String s) {
	String[] args = s.split(":");
	PotionEffectType type = PotionEffectType.getByName(args[0]);
	if (type == null) {
	    p.sendMessage(ChatColor.RED + "Invalid potion name entered!");
	    return;
	}
	try {
	    // Negative amplitudes are made positive, so "SPEED:-2" adds amplitude 2; input with no
	    // colon throws the ArrayIndexOutOfBoundsException caught below.
	    int i = Math.abs(Integer.parseInt(args[1]));
	    effect.add(new PotionEffect(type, Integer.MAX_VALUE, i));
	    p.sendMessage(ChatColor.GREEN + "Potion effect " + type.getName() + " with amplitude " + i + " added.");
	} catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
	    p.sendMessage(ChatColor.RED + "Potion amplitude must be an integer");
	}
    }

    public static void processMove(Player p) {
	for (AreaEffect ae : effects) {
	    ae.process(p);
	}
    }

    public static void removeAreaEffect(Player p, String name) {
	Iterator<AreaEffect> it = effects.iterator();
	AreaEffect ae;
	while (it.hasNext()) {
	    ae = it.next();
	    if (ae.name.equalsIgnoreCase(name)) {
		SyncConfiguration io = new SyncConfiguration(f);
		if (!f.exists()) {
		    io.createFile();
		}
		io.read();
		// Rewrite the file with every entry except the one keyed by this name, matched ignoring
		// case; the area is dropped from memory only after the write.
		for (Map.Entry<String, Object> e : io.getReadableData().entrySet()) {
		    if (e.getKey().equalsIgnoreCase(name)) {
			continue;
		    }
		    io.add(e.getKey(), e.getValue().toString());
		}
		io.write();
		it.remove();
		p.sendMessage(ChatColor.GREEN + "Area effect removed.");
		return;
	    }
	}
	p.sendMessage(ChatColor.RED + "No area effect with this name exists.");
    }

    public static void saveAreaEffect(Player p) {
	if (lb != null && ub != null) {
	    // copy the list, it is cleared below for the next area
	    AreaEffect ae = new AreaEffect(name, lb, ub, new ArrayList<PotionEffect>(effect));
	    effects.add(ae);
	    SyncWriter io = new SyncWriter(f);
	    // The line is keyed by the area name, which is what removeAreaEffect matches on when
	    // rewriting the file.
	    io.addString(name + ":" + ae.toString());
	    io.write(true);

	    setting = null;
	    lb = null;
	    ub = null;
	    effect.clear();
	    p.sendMessage(ChatColor.GREEN + "Effect added successfully.");
	    return;
	}
	p.sendMessage(ChatColor.RED + "You must set both bounds!");
    }

    public static void displayFX(Player p) {
	StringBuilder b = new StringBuilder();
	for (AreaEffect ae : AreaEffectManager.effects) {
	    // Names are joined with a trailing comma after the last one.
	    b.append(ae.name).append(",");
	}
	p.sendMessage(b.toString());
    }

    @EventHandler
    public void interact(PlayerInteractEvent evt) {
	// Only clicks by the setting player count; a left click on a block sets lb, a right click sets
	// ub, and clicks in the air are ignored.
	if (setting != null && evt.getPlayer().getName().equalsIgnoreCase(setting)) {
	    if (evt.getClickedBlock() != null) {
		if (evt.getAction() == Action.LEFT_CLICK_BLOCK) {
		    AreaEffectManager.lb = new Loc(evt.getClickedBlock().getLocation());
		    evt.getPlayer().sendMessage(ChatColor.GREEN + "Left bound set.");
		} else if (evt.getAction() == Action.RIGHT_CLICK_BLOCK) {
		    AreaEffectManager.ub = new Loc(evt.getClickedBlock().getLocation());
		    evt.getPlayer().sendMessage(ChatColor.GREEN + "Right bound set.");
		}
	    }
	}
    }

    @EventHandler
    public void blockBreak(BlockBreakEvent evt) {
	if (setting != null && evt.getPlayer().getName().equalsIgnoreCase(setting)) {
	    // Cancels every block break by the setting player, so left-clicking a block to mark a
	    // corner doesn't destroy it.
	    evt.setCancelled(true);
	}
    }

}
