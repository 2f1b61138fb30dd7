/*
 * Loads the LockProtection plug-in into the stub Server and checks how it guards placed blocks,
 * pets and villagers by comparing the text the run prints. enable() sends System.out into a buffer
 * before loading, so player messages, kicks, broadcasts and the server's "allowed"/"cancelled"
 * lines can be checked as one string. restart() stops and reloads over the same temporary folder,
 * which is how tests see what config.yml keeps. Each action is a line of space-separated words for
 * Server.handle: a verb, a player name or '-' for none, then a block id and x y z, or an entity
 * kind and its owner.
 */
package me.lanvilin.lp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
  /**
   * Ends in a newline because player messages reach the buffer through println; §4 is the code the
   * stub ChatColor gives DARK_RED.
   */
  static final String NOT_YOURS = "§4[LockProtection]This block does not belong to you! You cannot do that.\n";
  /**
   * Starts with a space because the stub prints the player's name just before it.
   */
  static final String KICKED = " kicked: You have violated the rules.\n";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  final PrintStream console = System.out;
  final ByteArrayOutputStream out = new ByteArrayOutputStream();
  Server server;
  Path config;

  @Before
  public void enable() throws Exception {
    // Autoflush means each println is in the buffer at once, and UTF-8 matches the decoding in
    // run() so that § comes back intact.
    System.setOut(new PrintStream(out, true, "UTF-8"));
    // Matches where Server.load puts the data folder (plugins/ plus the name in plugin.yml), with
    // JavaPlugin's config.yml inside it.
    config = folder.getRoot().toPath().resolve("plugins/LockProtection/config.yml");
    restart();
  }

  @After
  public void restoreConsole() {
    // Without this, later tests and the runner would keep writing into this test's buffer.
    System.setOut(console);
  }

  void restart() throws Exception {
    // Stopping first gives the old plug-ins their onDisable before a new Server loads the same
    // folder. Players and their permissions live in the Server, so a restart loses them.
    if (server != null) {
      server.stop();
    }
    server = new Server();
    server.load(getClass().getClassLoader(), folder.getRoot());
  }

  // Hands each action to the server as its start does, and returns what it printed.
  String run(String... lines) throws Exception {
    // Clears output from loading and earlier actions, so the result holds only these lines.
    out.reset();
    for (String line : lines) {
      // This splits on single spaces, unlike Server.main, which trims and splits on runs of
      // spaces.
      server.handle(line.split(" "));
    }
    return out.toString("UTF-8");
  }

  @Test
  public void enableWritesConfigAndRegistersPermissions() throws Exception {
    assertEquals("# LockProtection - By Jane Doe\nProtectedBlocks: 64,61,71,54,6,68,63,23\n"
            + "ProtectPets: true\nPunish: true\nWhosIsWhat:\n- SamplePlayer:10,10,10:3\n", Files.readString(config));
    // Permission is a record, so containsAll matches these by name.
    assertTrue(server.getPluginManager().permissions.containsAll(List.of(new Permission("lockprotection.canBreak"),
            new Permission("lockprotection.canInteract"), new Permission("lockprotection.canDamage"))));
  }

  @Test
  public void existingConfigKeepsItsValues() throws Exception {
    // The file is written before restart so the new plug-in finds it. The next assert expects the
    // kept keys to stay first, with the defaults added after them.
    Files.writeString(config, "Punish: false\nProtectPets: false\n");
    restart();
    assertTrue(Files.readString(config).contains("Punish: false\nProtectPets: false\nProtectedBlocks:"));
    // With Punish false the stranger is told but not kicked. With ProtectPets false, hitting a
    // villager is allowed.
    assertTrue(run("place A 54 1 2 3", "break B 54 1 2 3", "hit B villager")
            .endsWith("B <- " + NOT_YOURS + "break cancelled\nhit allowed\n"));
  }

  @Test
  public void placeRecordsProtectedTypesAcrossRestart() throws Exception {
    // 54 is in the default ProtectedBlocks list and 1 is not, so only the first place sends a
    // message, yet neither is cancelled.
    assertEquals("A <- §a[Protection] You placed a block that now belongs to you.\nplace allowed\nplace allowed\n",
            run("place A 54 12 64 -3", "place A 1 5 5 5"));
    // Each record is appended after the sample entry as name:x,y,z:type.
    assertTrue(Files.readString(config).endsWith(":3\n- A:12,64,-3:54\n"));
    restart();
    // B is refused after the restart, so ownership has to come back from config.yml.
    assertTrue(run("break B 54 12 64 -3").endsWith("break cancelled\n"));
  }

  @Test
  public void breakIsRefusedToStrangersWithoutCanBreak() throws Exception {
    run("place A 54 1 2 3", "perm C lockprotection.canInteract", "perm D lockprotection.canBreak");
    // Order is message, then kick, then the server's verdict.
    assertEquals("B <- " + NOT_YOURS + "B" + KICKED + "break cancelled\n", run("break B 54 1 2 3"));
    assertTrue(run("break C 54 1 2 3").endsWith("break cancelled\n"));
    // D is let through by canBreak. B's break one block away hits an unrecorded spot, so it is
    // allowed.
    assertEquals("break allowed\n".repeat(2), run("break D 54 1 2 3", "break B 54 1 2 4"));
    // A broken block's record goes, so the next placer there owns the block.
    assertFalse(run("place A 54 1 2 3", "break a 54 1 2 3", "place B 54 1 2 3", "break B 54 1 2 3").contains("cancelled"));
  }

  @Test
  public void rightClickIsRefusedToStrangersWithoutCanInteract() throws Exception {
    run("place A 61 0 0 0", "perm C lockprotection.canInteract", "perm D lockprotection.canBreak");
    // Right-clicks get their own §c (RED) message rather than NOT_YOURS.
    assertEquals("B <- §c[Protection] This does not belong to you!\nB" + KICKED + "rightclick cancelled\n",
            run("rightclick B 61 0 0 0"));
    // canBreak does not grant right-clicking. The next line shows that canInteract does, and that
    // left-clicks are not checked.
    assertTrue(run("rightclick D 61 0 0 0").endsWith("rightclick cancelled\n"));
    assertEquals("rightclick allowed\nleftclick allowed\n", run("rightclick C 61 0 0 0", "leftclick B 61 0 0 0"));
  }

  @Test
  public void igniteIsRefusedToEveryPlayerButTheOwner() throws Exception {
    run("place A 54 1 1 1", "perm B lockprotection.canBreak", "perm B lockprotection.canInteract");
    // B holds both permissions and is still refused.
    assertEquals("B <- " + NOT_YOURS + "B" + KICKED + "ignite cancelled\n", run("ignite B 54 1 1 1"));
    // An ignite with no player ('-') is allowed, as is one by the owner.
    assertEquals("ignite allowed\n".repeat(2), run("ignite - 54 1 1 1", "ignite A 54 1 1 1"));
  }

  @Test
  public void petsAreProtectedFromStrangersAndVillagersFromEveryone() throws Exception {
    // The damager's name is broadcast before the pet check. The wolf here is owned by A.
    assertEquals("broadcast: B\nB <- §c[Protection] This dog does not belong to you! Don't do that.\nB" + KICKED
            + "hit cancelled\n", run("hit B wolf A"));
    assertTrue(run("hit B ocelot A").contains("This cat does not belong to you!"));
    assertEquals("A <- §c[Protect] You can not harm this villager.\nA" + KICKED + "hit cancelled\n",
            run("hit A villager"));
    run("perm C lockprotection.canDamage");
    // Broadcasts come only for hits on tamed pets. An owner hitting their own pet is allowed, and
    // so are hits on an untamed wolf, hits with no player, and canDamage holders hitting villagers
    // or others' pets.
    assertEquals("broadcast: A\nhit allowed\nhit allowed\nhit allowed\nhit allowed\nbroadcast: C\nhit allowed\n",
            run("hit A wolf A", "hit B wolf", "hit - ocelot A", "hit C villager", "hit C wolf A"));
  }
}
