// Stand-in for the Bukkit API's FoodLevelChangeEvent; unless the event is cancelled, this host gives the player
// the food level that the event holds after its handlers.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class FoodLevelChangeEvent extends EntityEvent {
	private int level;

	public FoodLevelChangeEvent(Entity entity, int level) {
		super(entity);
		this.level = level;
	}

	public int getFoodLevel() { return level; }
	public void setFoodLevel(int level) { this.level = level; }
}
