// Stand-in for the Bukkit API's AsyncPlayerChatEvent: a chat line and who will receive it.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
	private final String message;
	private final Set<Player> recipients;

	public AsyncPlayerChatEvent(boolean async, Player player, String message, Set<Player> recipients) {
		super(player, async);
		this.message = message;
		this.recipients = recipients;
	}

	public String getMessage() { return message; }
	public Set<Player> getRecipients() { return recipients; }
}
