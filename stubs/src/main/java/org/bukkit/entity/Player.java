// Stand-in for the host server's API: a player, who holds the permissions granted to it and can own a pet.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

public class Player extends Entity {
  public final Set<String> permissions = new HashSet<>();
  final String name;

  public Player(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean hasPermission(String permission) {
    return permissions.contains(permission);
  }

  public void sendMessage(String message) {
    System.out.println(name + " <- " + message);
  }

  public void kickPlayer(String reason) {
    System.out.println(name + " kicked: " + reason);
  }
}
