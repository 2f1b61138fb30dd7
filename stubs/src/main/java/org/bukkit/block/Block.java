// Stand-in for the host server's API: a block of the world, with its type id.
package org.bukkit.block;

import org.bukkit.Location;

public record Block(int getTypeId, Location getLocation) {
}
