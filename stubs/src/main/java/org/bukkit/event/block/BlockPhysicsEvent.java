// Stand-in for the Bukkit API's BlockPhysicsEvent: a block's support changed and it may drop.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPhysicsEvent extends BlockEvent {
	public BlockPhysicsEvent(Block block) { super(block); }
}
