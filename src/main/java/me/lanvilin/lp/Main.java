/*
 * Records who placed blocks whose type IDs are on a configured list, then stops other players from
 * breaking, right-clicking or igniting those blocks, and stops players from hurting tamed wolves
 * and ocelots they do not own or any villager. Ownership lives as "owner:x,y,z:id" strings, held
 * in the whosIsWhat field and saved under the WhosIsWhat config key. onBlockPlace adds entries,
 * onBlockBreak removes them, and the break, interact and ignite handlers match a block against
 * them by type and coordinates. onEnable must write config defaults before loadConfig copies them
 * into the fields. When punish is set, every cancelled action also kicks the player.
 */
package me.lanvilin.lp;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

  /**
   * In-memory ownership list, filled by loadConfig, appended on placement and shrunk on a
   * permitted break; each change is written back to WhosIsWhat and saved.
   */
  List<String> whosIsWhat;

  /**
   * When false, onEntityDamage ignores every event; loadConfig overwrites it from ProtectPets.
   */
  boolean animalProtect = true;

  /**
   * Comma-separated block type IDs, split and parsed with Integer.valueOf on every event, so any
   * non-numeric item throws NumberFormatException inside the handler.
   */
  String protectedBlocks = "64,61,71,54,68,63,23";

  boolean doneOnce = false;

  /**
   * When true, every cancelled action also kicks the player.
   */
  boolean punish = true;

  File configFile = new File(this.getDataFolder(), "config.yml");

  /**
   * addDefault with copyDefaults(true) makes saveConfig write only the keys missing from the file,
   * so values a server already has are kept.
   */
  public void createConfiguration() {
    this.getConfig().options().header("LockProtection - By Jane Doe");
    this.getConfig().addDefault("ProtectedBlocks", "64,61,71,54,6,68,63,23");
    this.getConfig().addDefault("ProtectPets", true);
    this.getConfig().addDefault("Punish", true);
    this.getConfig().addDefault("WhosIsWhat", Arrays.asList("SamplePlayer:10,10,10:3"));
    this.getConfig().options().copyDefaults(true);

    this.saveConfig();

  }

  /**
   * Must run after createConfiguration, because the getters fall back to the defaults it registers
   * when a key is absent.
   */
  public void loadConfig() {
    whosIsWhat = this.getConfig().getStringList("WhosIsWhat");
    protectedBlocks = this.getConfig().getString("ProtectedBlocks");
    animalProtect = this.getConfig().getBoolean("ProtectPets");
    punish = this.getConfig().getBoolean("Punish");
  }

  @Override
  public void onEnable() {
    createConfiguration();

    // Registers this instance so its @EventHandler methods receive events.
    this.getServer().getPluginManager().registerEvents(this, this);

    // These nodes let a player bypass checks: canBreak in onBlockBreak, canInteract in
    // onPlayerInteract and canDamage in onEntityDamage; onBlockIgnite checks no permission.
    this.getServer().getPluginManager().addPermission(new Permission("lockprotection.canBreak"));

    this.getServer().getPluginManager().addPermission(new Permission("lockprotection.canInteract"));

    this.getServer().getPluginManager().addPermission(new Permission("lockprotection.canDamage"));

    //Load Configuration
    loadConfig();

  }

  @Override
  public void onDisable() {


  }

  // Events

  @EventHandler
  public void onEntityDamage(EntityDamageEvent event) {
    if (animalProtect) {
      if (event.getEntity() instanceof Wolf) {
        Tameable tame = (Tameable) event.getEntity();
        if (tame.isTamed()) {
          // Only damage dealt directly by a Player entity is checked; all other damage to a tamed
          // wolf passes through.
          if (event instanceof EntityDamageByEntityEvent
                  && ((EntityDamageByEntityEvent) event).getDamager() instanceof Player) {
            Player atk = (Player) ((EntityDamageByEntityEvent) event).getDamager();
            String attacker = atk.getName();
            Bukkit.broadcastMessage(attacker);
            String owner = tame.getOwner().getName();
            // Owner and attacker names are compared case-sensitively here, while the block
            // handlers use equalsIgnoreCase.
            if (!owner.equals(attacker)) {
              if (!atk.hasPermission("lockprotection.canDamage")) {
                event.setCancelled(true);
                atk.sendMessage(ChatColor.RED
                        + "[Protection] This dog does not belong to you! Don't do that.");
                if (punish) {
                  atk.kickPlayer("You have violated the rules.");
                }
              }
            }
          }
        }
      } else if (event.getEntity() instanceof Ocelot) {
        Tameable tame = (Tameable) event.getEntity();
        if (tame.isTamed()) {
          if (event instanceof EntityDamageByEntityEvent
                  && ((EntityDamageByEntityEvent) event).getDamager() instanceof Player) {
            Player atk = (Player) ((EntityDamageByEntityEvent) event).getDamager();
            String attacker = atk.getName();
            Bukkit.broadcastMessage(attacker);
            String owner = tame.getOwner().getName();
            if (!owner.equals(attacker)) {
              if (!atk.hasPermission("lockprotection.canDamage")) {
                event.setCancelled(true);
                atk.sendMessage(ChatColor.RED
                        + "[Protection] This cat does not belong to you! Don't do that.");
                if (punish) {
                  atk.kickPlayer("You have violated the rules.");
                }
              }
            }
          }
        }
      } else if (event.getEntity() instanceof Villager) {
        // Villagers have no owner, so every player without canDamage is blocked.
        if (event instanceof EntityDamageByEntityEvent
                && ((EntityDamageByEntityEvent) event).getDamager() instanceof Player) {
          Player atk = (Player) ((EntityDamageByEntityEvent) event).getDamager();
          if (!atk.hasPermission("lockprotection.canDamage")) {
            event.setCancelled(true);
            atk.sendMessage(ChatColor.RED + "[Protect] You can not harm this villager.");
            if (punish) {
              atk.kickPlayer("You have violated the rules.");
            }
          }
        }
      }
    }
  }

  @EventHandler
  public void onBlockBreak(BlockBreakEvent event) {
    // Each stored entry is checked against the broken block, so the work grows with the number of
    // entries times the number of protected IDs.
    List<String> locations = this.getConfig().getStringList("WhosIsWhat");
    for (String entry : locations) {
      // Entries have the form owner:x,y,z:id
      String delims = "[,:]";
      // Splitting on comma or colon turns "SamplePlayer:10,10,10:3" into [SamplePlayer, 10, 10,
      // 10, 3], so tokens 1 to 3 are x, y and z and token 0 is the owner.
      String[] tokens = entry.split(delims);
      //Check by ID of Block here
      int ID = event.getBlock().getTypeId();
      String delimiter = "[,]";
      // Only the broken block's type is tested against the list; the ID stored in tokens[4] is not
      // compared, so a match rests on type plus coordinates.
      String[] values = protectedBlocks.split(delimiter);
      for (String valueText : values) {
        int protectedId = Integer.valueOf(valueText);
        if (ID == protectedId) {
          if (event.getBlock().getLocation().getBlockX() == Integer.valueOf(tokens[1])) {

            if (event.getBlock().getLocation().getBlockY() == Integer.valueOf(tokens[2])) {

              if (event.getBlock().getLocation().getBlockZ() == Integer.valueOf(tokens[3])) {

                // The owner falls through without a message and reaches the removal below.
                if (!event.getPlayer().getName().equalsIgnoreCase(tokens[0])) {

                  if (!event.getPlayer().hasPermission("lockprotection.canBreak")) {
                    event.getPlayer().sendMessage(ChatColor.DARK_RED
                            + "[LockProtection]This block does not belong to you! You cannot do that.");
                    event.setCancelled(true);
                    if (punish) {
                      event.getPlayer().kickPlayer("You have violated the rules.");
                    }
                  }

                }
                // The entry is removed only when the break stands, either because the player is
                // the owner or because they hold canBreak; a cancelled break leaves it in place.
                if (!event.isCancelled()) {
                  // Removes the first string equal to entry from the field list, then replaces the
                  // saved list with it.
                  whosIsWhat.remove(entry);
                  this.getConfig().set("WhosIsWhat", whosIsWhat);
                  this.saveConfig();
                }

              }

            }

          }
        }
      }
    }
  }

  @EventHandler
  public void onBlockPlace(BlockPlaceEvent event) {
    Block block = event.getBlock();

    int ID = event.getBlock().getTypeId();
    String delimiter = "[,]";
    String[] values = protectedBlocks.split(delimiter);
    for (String valueText : values) {
      int protectedId = Integer.valueOf(valueText);
      // An ID listed twice in protectedBlocks matches twice, so one placement then adds two
      // identical entries.
      if (ID == protectedId) {
        Location loc = block.getLocation();
        // A player SamplePlayer placing type 54 at 10,64,-3 adds "SamplePlayer:10,64,-3:54".
        whosIsWhat.add(event.getPlayer().getName() + ":" + loc.getBlockX() + ","
                + loc.getBlockY() + "," + loc.getBlockZ() + ":" + event.getBlock().getTypeId());
        this.getConfig().set("WhosIsWhat", whosIsWhat);
        this.saveConfig();
        // Re-reads the saved file, so later handlers that call getConfig see the new entry.
        this.reloadConfig();
        event.getPlayer()
                .sendMessage(ChatColor.GREEN + "[Protection] You placed a block that now belongs to you.");
      }
    }
  }

  @EventHandler
  public void onPlayerInteract(PlayerInteractEvent event) {
    // Only right-clicks on a block are checked; left clicks and clicks in the air return early.
    if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
      return;
    }
    List<String> locations = this.getConfig().getStringList("WhosIsWhat");
    for (String entry : locations) {
      String delims = "[,:]";
      String[] tokens = entry.split(delims);
      //Check by ID of Block here
      int ID = event.getClickedBlock().getTypeId();
      String delimiter = "[,]";
      String[] values = protectedBlocks.split(delimiter);
      for (String valueText : values) {
        int protectedId = Integer.valueOf(valueText);
        if (ID == protectedId) {
          if (event.getClickedBlock().getLocation().getBlockX() == Integer.valueOf(tokens[1])) {

            if (event.getClickedBlock().getLocation().getBlockY() == Integer.valueOf(tokens[2])) {

              if (event.getClickedBlock().getLocation().getBlockZ() == Integer.valueOf(tokens[3])) {

                if (!event.getPlayer().getName().equalsIgnoreCase(tokens[0])) {

                  // Cancelling the event keeps the block from being used by the click.
                  if (!event.getPlayer().hasPermission("lockprotection.canInteract")) {
                    event.getPlayer()
                            .sendMessage(ChatColor.RED
                                    + "[Protection] This does not belong to you!");
                    event.setCancelled(true);
                    if (punish) {
                      event.getPlayer().kickPlayer("You have violated the rules.");
                    }
                  }

                }

              }

            }

          }
        }
      }

    }
  }

  // block ignite
  @EventHandler
  public void onBlockIgnite(BlockIgniteEvent event) {
    // Matches entries by type and coordinates in the same way as onBlockBreak.
    List<String> locations = this.getConfig().getStringList("WhosIsWhat");
    for (String entry : locations) {
      String delims = "[,:]";
      String[] tokens = entry.split(delims);
      //Check by ID of Block here
      int ID = event.getBlock().getTypeId();
      String delimiter = "[,]";
      String[] values = protectedBlocks.split(delimiter);
      for (String valueText : values) {
        int protectedId = Integer.valueOf(valueText);
        if (ID == protectedId) {
          if (event.getBlock().getLocation().getBlockX() == Integer.valueOf(tokens[1])) {

            if (event.getBlock().getLocation().getBlockY() == Integer.valueOf(tokens[2])) {

              if (event.getBlock().getLocation().getBlockZ() == Integer.valueOf(tokens[3])) {

                // Ignitions without a player (lava, lightning) are not handled
                if (event.getPlayer() != null
                        && !event.getPlayer().getName().equalsIgnoreCase(tokens[0])) {

                  // No permission is checked here, so only the owner named in the entry can ignite
                  // the block.
                  event.getPlayer().sendMessage(ChatColor.DARK_RED
                          + "[LockProtection]This block does not belong to you! You cannot do that.");
                  event.setCancelled(true);
                  if (punish) {
                    event.getPlayer().kickPlayer("You have violated the rules.");
                  }
                }

              }

            }

          }
        }
      }

    }
  }
}
