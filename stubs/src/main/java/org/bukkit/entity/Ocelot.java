// Stand-in for the host server's API: a ocelot, tamed when it has an owner.
package org.bukkit.entity;

public class Ocelot extends Tameable {
  public Ocelot(Player owner) {
    super(owner);
  }
}
