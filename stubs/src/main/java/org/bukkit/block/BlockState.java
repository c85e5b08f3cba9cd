// Stand-in for the Bukkit API's BlockState: a block's state as it was when taken.
package org.bukkit.block;

public class BlockState {
	final Block block;

	BlockState(Block block) { this.block = block; }
}
