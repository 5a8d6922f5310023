// Stand-in of a Minecraft server (stubs/), not the real one: it loads one plugin through its plugin.yml,
// enables it, and reads lines from standard input: join, op, perm, hold, break, as, reload, stop, or a
// console command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	public final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public final CommandSender console = new CommandSender("CONSOLE", true);
	public JavaPlugin plugin;
	private Map<String, Map<String, Object>> commands;
	private String prefix;

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	// Loads the plugin whose plugin.yml the loader holds, with plugins/<name>/ under the folder as its data folder.
	public JavaPlugin load(ClassLoader loader, File folder) throws Exception {
		Bukkit.setServer(this);
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		prefix = description.get("name").toString().toLowerCase() + ":";
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	public void run(String line) throws Exception {
		String[] words = line.trim().split(" +");
		switch (words[0]) {
		case "join":
			players.put(words[1], new Player(words[1]));
			break;
		case "op":
			players.get(words[1]).op = true;
			break;
		case "perm":
			players.get(words[1]).permissions.add(words[2]);
			break;
		case "hold":
			players.get(words[1]).hand = new ItemStack(Material.valueOf(words[2]));
			break;
		case "break":
			pluginManager.callEvent(new BlockBreakEvent(new Block(Material.valueOf(words[2])), players.get(words[1])));
			break;
		case "as":
			command(players.get(words[1]), line.trim().split(" +", 3)[2]);
			break;
		// Disables and enables the same plugin object, so state kept in its fields survives; a
		// Bukkit server's reload builds new plugin instances from the jars instead.
		case "reload":
			pluginManager.disablePlugin(plugin);
			pluginManager.enablePlugin(plugin);
			break;
		default:
			command(console, line);
		}
	}

	// The first word, less a "miningnoticer:" prefix, is looked up among plugin.yml's commands and their aliases; the label goes on as typed.
	private void command(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		String name = words[0].toLowerCase();
		name = name.startsWith(prefix) ? name.substring(prefix.length()) : name;
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			List<?> aliases = (List<?>) command.getValue().get("aliases");
			if (command.getKey().equalsIgnoreCase(name) || aliases.contains(name)) {
				// The boolean onCommand returns is ignored, so no usage text is ever sent; Bukkit
				// sends the command's usage from plugin.yml when it is false.
				plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }), new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.run(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.pluginManager.disablePlugin(server.plugin);
	}
}
