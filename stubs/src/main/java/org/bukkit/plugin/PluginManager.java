// Stand-in for the host server's API: keeps the registered listeners and permissions, and hands each event to the handlers that take it.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
  public final Set<Permission> permissions = new HashSet<>();
  final List<Listener> listeners = new ArrayList<>();

  public void registerEvents(Listener listener, JavaPlugin plugin) {
    listeners.add(listener);
  }

  /**
   * A name added twice is silently kept once here. Bukkit's manager throws
   * IllegalArgumentException for a permission already defined.
   */
  public void addPermission(Permission permission) {
    permissions.add(permission);
  }

  public void callEvent(Event event) {
    for (Listener listener : listeners) {
      for (Method method : listener.getClass().getMethods()) {
        if (method.isAnnotationPresent(EventHandler.class)
                && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(listener, event);
          } catch (ReflectiveOperationException e) {
            System.out.println("Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
          }
        }
      }
    }
  }
}
