// Stand-in for the Bukkit API's ItemMeta: an item's display name.
package org.bukkit.inventory.meta;

import java.util.List;

public class ItemMeta implements Cloneable {
	private String displayName;

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public void setLore(List<String> lore) {} //Lore is shown by game clients, which don't exist here.

	public ItemMeta clone() {
		try {
			return (ItemMeta) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
