// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {

	private final ItemStack[] contents = new ItemStack[36];
	// boots, leggings, chestplate, helmet, in Bukkit's order
	private final ItemStack[] armor = new ItemStack[4];

	// Copies, as Bukkit's: clearing the inventory leaves them as they were.
	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		Arrays.fill(contents, null);
		System.arraycopy(items, 0, contents, 0, items.length);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		Arrays.fill(armor, null);
		System.arraycopy(items, 0, armor, 0, items.length);
	}

	public void clear() {
		Arrays.fill(contents, null);
	}

	public void setHelmet(ItemStack item) {
		armor[3] = item;
	}

	public void setChestplate(ItemStack item) {
		armor[2] = item;
	}

	public void setLeggings(ItemStack item) {
		armor[1] = item;
	}

	public void setBoots(ItemStack item) {
		armor[0] = item;
	}

	// Stand-in only: puts the item in the first empty slot.
	public void addItem(ItemStack item) {
		int i = Arrays.asList(contents).indexOf(null);
		if (i >= 0) {
			contents[i] = item;
		}
	}
}
