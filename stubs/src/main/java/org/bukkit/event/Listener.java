// Stand-in for the host server's API: an object whose event handlers a plug-in registers.
package org.bukkit.event;

public interface Listener {
}
