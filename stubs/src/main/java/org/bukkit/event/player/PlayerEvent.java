// Stand-in for the Bukkit API's PlayerEvent: an event about a player; the host honours a cancel only on
// the events that implement Cancellable.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
	private final Player player;
	private boolean cancelled;

	protected PlayerEvent(Player player) { this(player, false); }
	protected PlayerEvent(Player player, boolean async) {
		super(async);
		this.player = player;
	}

	public final Player getPlayer() { return player; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
