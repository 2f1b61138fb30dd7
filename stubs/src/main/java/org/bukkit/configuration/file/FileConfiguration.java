// Stand-in for the host server's API: a plug-in's settings, kept in YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
  /**
   * A path is kept here as one flat key. Bukkit splits a path at dots into nested sections.
   */
  final Map<String, Object> values = new LinkedHashMap<>();
  final Map<String, Object> defaults = new LinkedHashMap<>();
  String header = "";
  boolean copyDefaults;

  // Holds the options too: header and copyDefaults.
  public FileConfiguration options() {
    return this;
  }

  public FileConfiguration header(String header) {
    this.header = header;
    return this;
  }

  public FileConfiguration copyDefaults(boolean copyDefaults) {
    this.copyDefaults = copyDefaults;
    return this;
  }

  public void addDefault(String path, Object value) {
    defaults.put(path, value);
  }

  public void set(String path, Object value) {
    values.put(path, value);
  }

  Object get(String path) {
    return values.containsKey(path) ? values.get(path) : defaults.get(path);
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  public List<String> getStringList(String path) {
    List<String> list = new ArrayList<>();
    if (get(path) instanceof List<?> items) {
      items.forEach(item -> list.add(String.valueOf(item)));
    }
    return list;
  }

  public void load(File file) throws IOException {
    String text = Files.readString(file.toPath());
    header = text.lines().takeWhile(line -> line.startsWith("# "))
            .map(line -> line.substring(2)).collect(Collectors.joining("\n"));
    Map<String, Object> loaded = new Yaml().load(text);
    if (loaded != null) {
      values.putAll(loaded);
    }
  }

  public void save(File file) throws IOException {
    if (copyDefaults) {
      defaults.forEach(values::putIfAbsent);
    }
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    StringBuilder text = new StringBuilder();
    header.lines().forEach(line -> text.append("# ").append(line).append('\n'));
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text.append(new Yaml(options).dump(values)));
  }
}
