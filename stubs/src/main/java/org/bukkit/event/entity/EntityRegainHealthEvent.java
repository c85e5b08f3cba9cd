// Stand-in for the Bukkit API's EntityRegainHealthEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityRegainHealthEvent extends EntityEvent {
	public EntityRegainHealthEvent(Entity entity) { super(entity); }
}
