// Stand-in for the host server's API: the server's messages to every player.
package org.bukkit;

public class Bukkit {
  public static void broadcastMessage(String message) {
    System.out.println("broadcast: " + message);
  }
}
