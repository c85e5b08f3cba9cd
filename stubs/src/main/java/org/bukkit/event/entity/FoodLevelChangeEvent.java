// Stand-in for the Bukkit API's FoodLevelChangeEvent; this host lowers the food level before the event and puts
// it back when the event is cancelled.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class FoodLevelChangeEvent extends EntityEvent {
	public FoodLevelChangeEvent(Entity entity) { super(entity); }
}
