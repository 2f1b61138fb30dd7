// Stand-in for the host server: loads each plug-in jar in plugins/, then hands it the player actions read from standard input.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wolf;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.yaml.snakeyaml.Yaml;

public class Server {
  final PluginManager pluginManager = new PluginManager();
  final List<JavaPlugin> plugins = new ArrayList<>();
  final Map<String, Player> players = new HashMap<>();

  public static void main(String[] args) throws Exception {
    Server server = new Server();
    File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
    for (File jar : jars == null ? new File[0] : jars) {
      server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()),
              new File("."));
    }
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
    for (String line = input.readLine(); line != null && !line.equals("stop"); line = input.readLine()) {
      try {
        server.handle(line.trim().split(" +"));
      } catch (RuntimeException e) {
        System.out.println("Can't read: " + line);
      }
    }
    server.stop();
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  // Reads the plug-in's plugin.yml, constructs its main class with its data folder and enables it.
  public void load(ClassLoader loader, File serverFolder) throws Exception {
    Map<String, String> description;
    try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
      description = new Yaml().load(in);
    }
    JavaPlugin.loadingServer = this;
    JavaPlugin.loadingFolder = new File(serverFolder, "plugins/" + description.get("name"));
    // Only name and main are read from plugin.yml. Bukkit's loader also requires a version there
    // and calls onLoad before onEnable.
    JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main")).getConstructor().newInstance();
    plugins.add(plugin);
    plugin.onEnable();
  }

  public void stop() {
    plugins.forEach(JavaPlugin::onDisable);
  }

  // One action: its words as the README gives them, '-' for no player.
  public void handle(String... words) {
    Player player = words[1].equals("-") ? null : players.computeIfAbsent(words[1], Player::new);
    if (words[0].equals("perm")) {
      player.permissions.add(words[2]);
      return;
    }
    Event event = switch (words[0]) {
      case "place" -> new BlockPlaceEvent(block(words), player);
      case "break" -> new BlockBreakEvent(block(words), player);
      case "ignite" -> new BlockIgniteEvent(block(words), player);
      case "rightclick" -> new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words));
      case "leftclick" -> new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, block(words));
      case "hit" -> new EntityDamageByEntityEvent(player == null ? new Entity() : player, target(words));
      default -> throw new IllegalArgumentException(words[0]);
    };
    pluginManager.callEvent(event);
    System.out.println(words[0] + (event.isCancelled() ? " cancelled" : " allowed"));
  }

  Block block(String[] words) {
    return new Block(Integer.parseInt(words[2]), new Location(Integer.parseInt(words[3]),
            Integer.parseInt(words[4]), Integer.parseInt(words[5])));
  }

  Entity target(String[] words) {
    Player owner = words.length > 3 ? players.computeIfAbsent(words[3], Player::new) : null;
    return switch (words[2]) {
      case "wolf" -> new Wolf(owner);
      case "ocelot" -> new Ocelot(owner);
      case "villager" -> new Villager();
      default -> throw new IllegalArgumentException(words[2]);
    };
  }
}
