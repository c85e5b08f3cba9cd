// Stand-in for the Bukkit API's materials, with the numeric ids of Minecraft 1.8.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LAPIS_ORE(21), DIAMOND_ORE(56), SIGN_POST(63),
	REDSTONE_ORE(73), GLOWING_REDSTONE_ORE(74), EMERALD_ORE(129), BLAZE_ROD(369);

	private final int id;

	Material(int id) { this.id = id; }

	//A material by its name or its numeric id; null when there is none.
	public static Material matchMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equalsIgnoreCase(name.replace(' ', '_')) || String.valueOf(m.id).equals(name)) {
				return m;
			}
		}
		return null;
	}
}
