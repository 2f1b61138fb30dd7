// Stand-in for the host server's API: anything in the world that deals or takes damage.
package org.bukkit.entity;

public class Entity {
}
