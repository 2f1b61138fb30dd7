// Stand-in for the host server's API: a block set on fire, by a player or by none (lava, lightning).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockIgniteEvent extends BlockEvent {
  public BlockIgniteEvent(Block block, Player player) {
    super(block, player);
  }
}
