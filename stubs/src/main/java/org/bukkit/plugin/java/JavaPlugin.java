// Stand-in for the host server's API: the base of a plug-in, with its server, its data folder and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
  // Set by the server before it constructs a plug-in, so that field initializers can use them.
  static Server loadingServer;
  static File loadingFolder;
  final Server server = loadingServer;
  final File dataFolder = loadingFolder;
  final File configFile = new File(dataFolder, "config.yml");
  FileConfiguration config;

  public File getDataFolder() {
    return dataFolder;
  }

  public Server getServer() {
    return server;
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  public void reloadConfig() {
    config = new FileConfiguration();
    try {
      if (configFile.exists()) {
        config.load(configFile);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void saveConfig() {
    try {
      getConfig().save(configFile);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void onEnable() {
  }

  public void onDisable() {
  }
}
