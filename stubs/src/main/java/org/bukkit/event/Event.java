// Stand-in for the host server's API: something that happens in the world, which a handler may cancel.
package org.bukkit.event;

public abstract class Event {
  boolean cancelled;

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancel) {
    cancelled = cancel;
  }
}
