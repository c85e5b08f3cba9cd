// Stand-in for the Bukkit API's AsyncPlayerChatEvent: who will receive a chat line.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
	private final Set<Player> recipients;

	public AsyncPlayerChatEvent(boolean async, Player player, Set<Player> recipients) {
		super(player, async);
		this.recipients = recipients;
	}

	public Set<Player> getRecipients() { return recipients; }
}
