// Stand-in for the Bukkit API's Event: what the plugin manager hands to listeners.
package org.bukkit.event;

public abstract class Event {
	private final boolean async;

	protected Event() { this(false); }
	protected Event(boolean async) { this.async = async; }

	public final boolean isAsynchronous() { return async; }
}
