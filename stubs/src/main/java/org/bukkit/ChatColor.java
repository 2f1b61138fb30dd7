// Stand-in for the host server's API: chat colours, shown as their colour codes.
package org.bukkit;

public enum ChatColor {
  RED('c'), DARK_RED('4'), GREEN('a');

  final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00a7" + code;
  }
}
