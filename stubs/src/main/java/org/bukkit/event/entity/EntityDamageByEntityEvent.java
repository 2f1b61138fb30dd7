// Stand-in for the host server's API: an entity taking damage dealt by another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
  final Entity damager;

  public EntityDamageByEntityEvent(Entity damager, Entity entity) {
    super(entity);
    this.damager = damager;
  }

  public Entity getDamager() {
    return damager;
  }
}
