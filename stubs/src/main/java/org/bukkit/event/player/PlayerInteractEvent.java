// Stand-in for the host server's API: a player clicking a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockEvent;

public class PlayerInteractEvent extends BlockEvent {
  final Action action;

  public PlayerInteractEvent(Player player, Action action, Block clickedBlock) {
    super(clickedBlock, player);
    this.action = action;
  }

  public Action getAction() {
    return action;
  }

  public Block getClickedBlock() {
    return getBlock();
  }
}
