// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.inventory;

public class ItemStack {

	private final String type;

	// Stand-in only: the item is known by its name, as the stand-in server's give action names it.
	public ItemStack(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return type;
	}
}
