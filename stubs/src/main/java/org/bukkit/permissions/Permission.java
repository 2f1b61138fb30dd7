// Stand-in for the host server's API: a permission known to the server by its name.
package org.bukkit.permissions;

public record Permission(String name) {
}
