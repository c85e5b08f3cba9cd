// Stand-in for the Bukkit API's EntityEvent: an event about an entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event implements Cancellable {
	private final Entity entity;
	private boolean cancelled;

	protected EntityEvent(Entity entity) { this.entity = entity; }

	public Entity getEntity() { return entity; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
