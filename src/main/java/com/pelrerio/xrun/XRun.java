/*
 * Plugin entry point that publishes the plugin and its managers through static fields, sends the
 * xr command to the arena creator, and on shutdown force-removes all players from every arena
 * ArenaManager holds.
 */
package com.pelrerio.xrun;

import com.pelrerio.areaeffects.AreaEffectManager;
import com.pelrerio.arenas.Arena;
import com.pelrerio.arenas.ArenaManager;
import com.pelrerio.arenas.FireworkEffectPlayer;
import com.pelrerio.arenas.creator.ArenaCreator;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class XRun extends JavaPlugin {

	public static Plugin p;
	public static ArenaManager am;
	public static AreaEffectManager aem;
	public static ArenaCreator ac;
	
	public static FireworkEffectPlayer fep = new FireworkEffectPlayer();

	@Override
	public void onEnable() {
		// The static plugin field is set before the managers are built, so it is already filled
		// while they are constructed.
		p = this;
		am = new ArenaManager();
		ac = new ArenaCreator(this);
		aem = new AreaEffectManager();
		// Bukkit's getCommand returns null when xr is not declared in the plugin description.
		this.getCommand("xr").setExecutor(ac);
	}

	@Override
	public void onDisable() {
		for (Arena a : ArenaManager.arenas) {
			a.forceRemoveAll();
		}
	}

}
