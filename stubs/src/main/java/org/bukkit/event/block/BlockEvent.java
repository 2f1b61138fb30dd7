// Stand-in for the host server's API: an event on a block, caused by a player or by none.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
  final Block block;
  final Player player;

  public BlockEvent(Block block, Player player) {
    this.block = block;
    this.player = player;
  }

  public Block getBlock() {
    return block;
  }

  public Player getPlayer() {
    return player;
  }
}
