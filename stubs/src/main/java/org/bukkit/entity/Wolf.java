// Stand-in for the host server's API: a wolf, tamed when it has an owner.
package org.bukkit.entity;

public class Wolf extends Tameable {
  public Wolf(Player owner) {
    super(owner);
  }
}
