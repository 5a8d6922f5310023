/*
 * Checks the plugin end to end: before each test the stub Server loads it from the plugin.yml on
 * the test class path into a fresh temporary folder and enables it, while a handler records what
 * the "Minecraft" logger prints. Tests then feed the server text lines (join, op, perm, hold,
 * break, as, reload or a console command) through run, which also drains and returns what one
 * sender was told since its previous call. Assertions compare those messages with colour codes
 * removed, the recorded log lines, the registered permissions and the exact text of config.yml
 * under plugins/MiningNoticer.
 */
package src.ArcozThaBawz.FoundDiamonds;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test loads the plugin through its plugin.yml into the stand-in server, as the start does.
 */
public class FoundDiamondsTest {
	/**
	 * The four names that enabling must register and disabling must remove; both lifecycle tests
	 * loop over them.
	 */
	private static final String[] PERMISSIONS = { "MiningNoticer.*", "MiningNoticer.Notice", "MiningNoticer.Modify", "MiningNoticer.Reload" };
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	// Held here, since the log manager keeps loggers only weakly.
	private static final Logger MINECRAFT = Logger.getLogger("Minecraft");
	private final Server server = new Server();
	private final List<String> log = new ArrayList<String>();
	private File config;

	@Before
	public void start() throws Exception {
		// Attached before load so that the enable message, logged during load, is already
		// captured; messages are trimmed so assertions compare exact text.
		MINECRAFT.addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage().trim());
			}
			public void flush() {
			}
			public void close() {
			}
		});
		// Loading also enables the plugin, so config.yml already exists when a test body starts;
		// the path below matches only if plugin.yml names the plugin MiningNoticer.
		server.load(getClass().getClassLoader(), folder.getRoot());
		config = new File(folder.getRoot(), "plugins/MiningNoticer/config.yml");
	}

	// Runs the lines and returns what the sender (the console, or the player named) was told since it was last asked, without colours.
	private String run(String who, String... lines) throws Exception {
		// Null picks the console; a name that never joined gives a null sender and fails below.
		CommandSender sender = who == null ? server.console : server.players.get(who);
		for (String line : lines) {
			server.run(line);
		}
		// Drops each section sign with the one code character after it, e.g. "§6[MN]§r done"
		// becomes "[MN] done"; several messages come back as separate lines.
		String told = String.join("\n", sender.messages).replaceAll("\u00A7.", "");
		// Clearing makes a call with no lines simply report what arrived since the last call for
		// that sender.
		sender.messages.clear();
		return told;
	}

	private String config() throws Exception {
		return Files.readString(config.toPath());
	}

	@Test
	public void enableRegistersPermissionsAndWritesConfigOnce() throws Exception {
		for (String name : PERMISSIONS) {
			assertNotNull(name, server.getPluginManager().getPermission(name));
		}
		assertEquals(List.of("[MiningNoticer] has been enabled!"), log);
		// A fresh file is a plain copy of the bundled config, so 56 is unquoted; the reload below
		// disables and enables the same plugin, and the hand edit must survive it, showing
		// enabling never overwrites an existing file.
		assertEquals("blocks:\n- 56\n", config());
		Files.writeString(config.toPath(), "blocks:\n- 14\n");
		server.run("reload");
		assertEquals("blocks:\n- 14\n", config());
	}

	@Test
	public void disableRemovesPermissionsAndEnablingAgainWorks() throws Exception {
		PluginManager manager = server.getPluginManager();
		manager.disablePlugin(server.plugin);
		for (String name : PERMISSIONS) {
			assertNull(name, manager.getPermission(name));
		}
		// Index 0 is the enable message recorded during start.
		assertEquals("[MiningNoticer] has been disabled!", log.get(1));
		// Enabling again must not hit the duplicate-permission error, which holds only because
		// disabling removed every permission.
		manager.enablePlugin(server.plugin);
		assertNotNull(manager.getPermission("MiningNoticer.*"));
	}

	@Test
	public void announcesListedBlocksToHolders() throws Exception {
		// Steve qualifies by the named permission, Op only by the op flag and Star only by
		// MiningNoticer.*, which the stub's hasPermission matches by exact name only; all three
		// must be told.
		run(null, "join Steve", "join Alex", "join Op", "join Star", "perm Steve MiningNoticer.Notice", "op Op", "perm Star MiningNoticer.*");
		String told = "The player Alex just mined some DIAMOND_ORE";
		run(null, "break Alex DIAMOND_ORE");
		for (String holder : new String[] { "Steve", "Op", "Star" }) {
			assertEquals(told, run(holder));
		}
		assertEquals("", run("Alex"));
		// STONE has id 1, which is not in the list [56], so nobody is told.
		assertEquals("", run("Steve", "break Alex STONE"));
		// The id added at runtime, 14 (GOLD_ORE in the Material stub), must take effect for the
		// very next break.
		run(null, "mn add 14");
		assertEquals("The player Alex just mined some GOLD_ORE", run("Steve", "break Alex GOLD_ORE"));
	}

	@Test
	public void banner() throws Exception {
		String banner = "MiningNoticer - made by ExampleAuthor [v1.0]\nUse /mn help for help";
		assertEquals(banner, run(null, "mn"));
		assertEquals(banner, run(null, "miningnoticer"));
		// The lookup strips the "miningnoticer:" prefix, so this must reach the same command as
		// the plain name and the alias.
		assertEquals(banner, run(null, "miningnoticer:mn"));
	}

	@Test
	public void help() throws Exception {
		String help = run(null, "mn help");
		for (String command : new String[] { "reload", "add <id>", "remove <id>", "list", "blockid" }) {
			assertTrue(command, help.contains("/mn " + command + " * "));
		}
		assertEquals("[MN] Too many arguments", run(null, "mn help x"));
	}

	@Test
	public void reloadReadsHandEdits() throws Exception {
		Files.writeString(config.toPath(), "blocks:\n- 14\n");
		assertEquals("[MN] Config.yml has succesfully been reload", run(null, "mn reload"));
		// Removing "=" drops the header's padding, leaving only the title and the list.
		assertEquals("Block Id List\n[14]", run(null, "mn list").replace("=", ""));
		assertEquals("[MN] Too many arguments", run(null, "mn reload x"));
	}

	@Test
	public void addSavesAtOnce() throws Exception {
		assertEquals("[MN] The blockID 14 has been added", run(null, "mn add 14"));
		// The saved entries are quoted because they are dumped as strings, unlike the copied
		// file's bare 56.
		assertEquals("blocks:\n- '56'\n- '14'\n", config());
	}

	@Test
	public void addRefusals() throws Exception {
		assertEquals("[MN] Not enough arguments", run(null, "mn add"));
		assertEquals("[MN] Too many arguments", run(null, "mn add 14 15"));
		assertEquals("[MN] This blockID has already been enabled", run(null, "mn add 56"));
		// 0 is AIR's id in the Material stub.
		assertEquals("[MN] You can only add blockIDs", run(null, "mn add 0"));
		// No refusal may rewrite the file, so it is still the unquoted copy.
		assertEquals("blocks:\n- 56\n", config());
	}

	@Test
	public void removeSavesAtOnce() throws Exception {
		assertEquals("[MN] The blockID 56 has been removed", run(null, "mn remove 56"));
		// Removing the last id leaves an empty list, which the YAML dumper writes inline as []
		// even in block style.
		assertEquals("blocks: []\n", config());
	}

	@Test
	public void removeRefusals() throws Exception {
		assertEquals("[MN] This blockID is already not enabled Use /mn list To see the list of enabled blockIDs", run(null, "mn remove 99"));
		assertEquals("[MN] Not enough arguments", run(null, "mn remove"));
		assertEquals("[MN] Too many arguments", run(null, "mn remove 56 x"));
		assertEquals("blocks:\n- 56\n", config());
	}

	@Test
	public void list() throws Exception {
		assertEquals("========Block Id List========\n[56]", run(null, "mn list"));
	}

	@Test
	public void blockidOfItemInHand() throws Exception {
		run(null, "join Steve", "op Steve", "hold Steve DIAMOND_ORE");
		// The leading slash is stripped before lookup; the held DIAMOND_ORE has id 56.
		assertEquals("========Block Id========\n[MN] The id of this block is: 56", run("Steve", "as Steve /mn blockid"));
	}

	@Test
	public void blockidRefusals() throws Exception {
		run(null, "join Steve", "op Steve");
		// A new Player holds AIR until a hold line changes it.
		assertEquals("[MN] You can't get the blockID of air", run("Steve", "as Steve mn blockid"));
		assertEquals("[MN] You can't do this command as a console", run(null, "mn blockid"));
		// The console gets the argument-count message rather than the console refusal, so the
		// argument count is checked first.
		assertEquals("[MN] Too many arguments", run(null, "mn blockid x"));
	}

	@Test
	public void unknownSubcommand() throws Exception {
		assertEquals("[MN] Invalid command! * Use /mn help", run(null, "mn foo"));
	}

	@Test
	public void permissions() throws Exception {
		String refused = "[MN] You dont have permissions for this";
		// Alex holds STONE so that blockid cannot fail on air; each refusal must come from the
		// permission check.
		run(null, "join Alex", "hold Alex STONE");
		for (String command : new String[] { "reload", "add 14", "remove 56", "list", "blockid" }) {
			assertEquals(command, refused, run("Alex", "as Alex mn " + command));
		}
		run(null, "perm Alex MiningNoticer.Modify");
		assertTrue(run("Alex", "as Alex mn list").contains("Block Id List"));
		assertTrue(run("Alex", "as Alex mn blockid").endsWith("The id of this block is: 1"));
		// Modify covers list and blockid but not reload, which needs Reload or the wildcard.
		assertEquals(refused, run("Alex", "as Alex mn reload"));
		run(null, "join Star", "perm Star MiningNoticer.*");
		assertTrue(run("Star", "as Star mn reload").contains("succesfully"));
		run(null, "perm Alex MiningNoticer.Reload");
		assertTrue(run("Alex", "as Alex mn reload").contains("succesfully"));
	}
}
