// Stand-in for the Bukkit API's PlayerInventory: 36 slots (empty ones null, air counts as empty) and a held slot.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];
	private int held;

	public ItemStack[] getContents() { return slots.clone(); }

	public void setContents(ItemStack[] items) {
		for (int i = 0; i < slots.length; i++) {
			setItem(i, i < items.length ? items[i] : null);
		}
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	public void clear() { setContents(new ItemStack[0]); }

	//Each item goes into the first empty slot; what doesn't fit is left out.
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] == null) {
					slots[i] = item;
					break;
				}
			}
		}
	}

	public int getHeldItemSlot() { return held; }
	public void setHeldItemSlot(int slot) { held = slot; }

	public ItemStack getItemInHand() { return slots[held] == null ? new ItemStack(Material.AIR) : slots[held]; }
}
