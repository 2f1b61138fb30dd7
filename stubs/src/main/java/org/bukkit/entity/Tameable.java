// Stand-in for the host server's API: an animal that a player can tame and own.
package org.bukkit.entity;

public abstract class Tameable extends Entity {
  final Player owner;

  Tameable(Player owner) {
    this.owner = owner;
  }

  public boolean isTamed() {
    return owner != null;
  }

  public Player getOwner() {
    return owner;
  }
}
