// Stand-in for the host server's API: a villager.
package org.bukkit.entity;

public class Villager extends Entity {
}
