// Stand-in for the host server's API: a block's place in the world.
package org.bukkit;

public record Location(int getBlockX, int getBlockY, int getBlockZ) {
}
