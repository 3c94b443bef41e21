// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {

	public PlayerDropItemEvent(Player who) {
		super(who);
	}
}
