// Stand-in for the Bukkit API's Cancellable: an event whose action the host leaves undone when cancelled.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();
	void setCancelled(boolean cancel);
}
