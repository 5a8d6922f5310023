/*
 * Announces to permitted players whenever someone breaks a block whose type ID is listed under the
 * config key "blocks". It also provides the /miningnoticer command (label mn), which shows help,
 * reloads the config, and adds, removes or lists those IDs. onEnable registers the plugin as its
 * own listener, registers the permission nodes and prepares config.yml, and onDisable removes the
 * nodes again. The break handler reads the list on every break, so edits saved by add and remove
 * apply at once without a reload.
 */
package src.ArcozThaBawz.FoundDiamonds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class FoundDiamonds extends JavaPlugin implements Listener {

	/**
	 * Logging through the logger named "Minecraft" puts these messages in the server's main log.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");

	/**
	 * The map is keyed by lowercase subcommand name and is read only by getSubCommand.
	 */
	public static Map<String, FoundDiamonds> commands = new HashMap<String, FoundDiamonds>();

	public void onEnable() {
		PluginManager pm = Bukkit.getPluginManager();
		// The plugin object is also the listener, so its @EventHandler method onBlockBreak
		// receives block break events.
		pm.registerEvents(this, this);
		logger.info(" [MiningNoticer] has been enabled!");
		// Each new Permissions instance builds fresh Permission objects, and the server tracks
		// them by node name.
		getServer().getPluginManager().addPermission(new Permissions().allperm);
		getServer().getPluginManager().addPermission(new Permissions().announce);
		getServer().getPluginManager().addPermission(new Permissions().modify);
		getServer().getPluginManager().addPermission(new Permissions().reload);
		// saveDefaultConfig writes the bundled config.yml only when none exists yet, and
		// copyDefaults makes keys missing from it fall back to the bundled values.
		saveDefaultConfig();
		getConfig().options().copyDefaults(true);
	}

	public void onDisable() {
		logger.info(" [MiningNoticer] has been disabled!");
		// Removing the nodes on disable lets a later enable add them again, because the plugin
		// manager rejects adding a node name that is already registered.
		getServer().getPluginManager().removePermission(new Permissions().allperm);
		getServer().getPluginManager().removePermission(new Permissions().announce);
		getServer().getPluginManager().removePermission(new Permissions().modify);
		getServer().getPluginManager().removePermission(new Permissions().reload);
		saveDefaultConfig();
	}
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		Material block = e.getBlock().getType();
		Player p = e.getPlayer();
		// The list is read as integers and matched against the broken block's numeric type ID. For
		// example, with 56 listed, breaking any block of ID 56 sends the announcement.
		if (getConfig().getIntegerList("blocks").contains(e.getBlock().getTypeId())) {
			for(Player online : Bukkit.getServer().getOnlinePlayers()){
					// The miner is also notified if they hold either node. The block is shown by
					// its Material enum name.
					if (online.hasPermission(new Permissions().allperm) || online.hasPermission(new Permissions().announce)) {
						online.sendMessage(ChatColor.AQUA + "The player " + ChatColor.GOLD + p.getDisplayName() + ChatColor.AQUA + " just mined some " + ChatColor.GOLD + block);
					}
				}
			}
		}
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		// The branch is taken when the command name is miningnoticer or the label typed was mn.
		if (cmd.getName().equalsIgnoreCase("miningnoticer") || commandLabel.equalsIgnoreCase("mn")) {

			final String version = "1.0";

			if (args.length == 0) {
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "MiningNoticer" + ChatColor.RESET + ChatColor.GOLD + " - made by " + ChatColor.AQUA + "ExampleAuthor " + ChatColor.GOLD + "[v" + ChatColor.AQUA + version + ChatColor.GOLD + "]");
				sender.sendMessage(ChatColor.GRAY + "Use" + ChatColor.AQUA + " /mn help" + ChatColor.GRAY +" for help");
				return true;
			}

			if (args[0].equalsIgnoreCase("help")) {
				if (args.length > 1) {
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " Too many arguments");
					return true;
				}
				if (args.length == 1 ) {
					sender.sendMessage(ChatColor.AQUA + "<<<" + ChatColor.GRAY + ChatColor.BOLD + " MiningNoticer " + ChatColor.GOLD + "[Help page 1/1] " + ChatColor.AQUA + ">>>");
					sender.sendMessage(ChatColor.AQUA + "/mn reload" + ChatColor.GRAY + ChatColor.BOLD + " * " + ChatColor.GRAY + "Reloads the config file");
					sender.sendMessage(ChatColor.AQUA + "/mn add <id>" + ChatColor.GRAY + ChatColor.BOLD + " * " + ChatColor.GRAY + "Adds a blockID to the config file");
					sender.sendMessage(ChatColor.AQUA + "/mn remove <id>" + ChatColor.GRAY + ChatColor.BOLD + " * " + ChatColor.GRAY + "Removes a blockID from the config file");
					sender.sendMessage(ChatColor.AQUA + "/mn list" + ChatColor.GRAY + ChatColor.BOLD + " * " + ChatColor.GRAY + "Shows all the blockIDS which are currently being announced");
					sender.sendMessage(ChatColor.AQUA + "/mn blockid" + ChatColor.GRAY + ChatColor.BOLD + " * " + ChatColor.GRAY + "Shows the ID of the block that you're currently holding");
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("reload")) {
				// Refusal comes first, so the grant check below is always true once reached and
				// only the argument count decides the reply.
				if (!sender.hasPermission(new Permissions().allperm) && !sender.hasPermission(new Permissions().reload)) {
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " You dont have permissions for this");
					return true;
				}
				if (sender.hasPermission(new Permissions().allperm) || sender.hasPermission(new Permissions().reload)) {
					if (args.length > 1) {
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " Too many arguments");
						return true;
					}
					if (args.length == 1 ) {
						// reloadConfig re-reads config.yml from disk. Add and remove save right
						// away, so their changes survive the reload.
						reloadConfig();
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.GRAY + " Config.yml has" + ChatColor.GREEN +" succesfully" + ChatColor.GRAY + " been reload");
						return true;
					}
				}
			}
			if (args[0].equalsIgnoreCase("add")) {
				if (!sender.hasPermission(new Permissions().allperm) && !sender.hasPermission(new Permissions().modify)) {
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " You dont have permissions for this");
					return true;
				}
				if (sender.hasPermission(new Permissions().allperm) || sender.hasPermission(new Permissions().modify)) {
					if (args.length >2){
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " Too many arguments");
						return true;
					}
					if (args.length == 1 ) {
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " Not enough arguments");
						return true;
					}
					// Duplicates are found by exact string comparison, so "56" and "056" count as
					// different entries.
					if ((getConfig().getStringList("blocks").contains(args[1]))) {
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " This blockID has already been enabled");
						return true;
					}
					// An argument passes if it contains at least one digit from 1 to 9. For
					// example, "56" and "a5" pass, while "0" and "stone" are rejected.
					if (!args[1].matches(".*[1-9].*")) {
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " You can only add blockIDs");
						return true;
					}
					if (args.length == 2 && (args[1].matches(".*[1-9].*"))) {
						// The list is read, extended, written back under "blocks" and saved to
						// disk by saveConfig, which is what makes the change persist.
						List<String> list = getConfig().getStringList("blocks");
						list.add(args[1]);
						getConfig().set("blocks", list);
						saveConfig();
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.GRAY + " The blockID " + ChatColor.GREEN + args[1] + ChatColor.GRAY + " has been added");
						return true;
					}
				}
			}
			if (args[0].equalsIgnoreCase("remove")) {
				if (!sender.hasPermission(new Permissions().allperm) && !sender.hasPermission(new Permissions().modify)) {
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " You dont have permissions for this");
					return true;
				}
				// This test runs before the argument count checks. For example, "/mn remove 56 x"
				// with 56 not listed gets this message instead of "Too many arguments".
				if (args.length > 1 && !(getConfig().getStringList("blocks").contains(args[1]))) {
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " This blockID is already not enabled" + ChatColor.GRAY + " Use " + ChatColor.AQUA + "/mn list" + ChatColor.GRAY + " To see the list of enabled blockIDs");
					return true;
				}
				if (sender.hasPermission(new Permissions().allperm) || sender.hasPermission(new Permissions().modify)) {
					if (args.length >2){
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " Too many arguments");
						return true;
					}
					if (args.length == 1 ) {
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " Not enough arguments");
						return true;
					}
					if (args.length == 2) {
						List<String> list = getConfig().getStringList("blocks");
						// List.remove(Object) drops only the first entry equal to the argument
						// string.
						list.remove(args[1]);
						getConfig().set("blocks", list);
						saveConfig();
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.GRAY + " The blockID " + ChatColor.GREEN + args[1] + ChatColor.GRAY + " has been removed");

						return true;
					}
				}
			}
			if (args[0].equalsIgnoreCase("list")) {
				if (!sender.hasPermission(new Permissions().allperm) && !sender.hasPermission(new Permissions().modify)) {
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " You dont have permissions for this");
					return true;
				}
				if (sender.hasPermission(new Permissions().allperm) || sender.hasPermission(new Permissions().modify)) {
					if (args.length > 1) {
						sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " Too many arguments");
						return true;
					}
					if (args.length == 1 ) {
						sender.sendMessage(ChatColor.GRAY + "========" + ChatColor.AQUA + "Block Id List" + ChatColor.GRAY + "========");
						List<String> clist = getConfig().getStringList("blocks");
						// The list is printed through its toString form, for example "[56, 14]".
						sender.sendMessage(ChatColor.AQUA + "" + clist);
						return true;
					}
				}
			}
 		}
		// This branch sits outside the miningnoticer test above. It is reached whenever none of
		// the earlier subcommand branches returned.
		if (args[0].equalsIgnoreCase("blockid")) {
			if (!sender.hasPermission(new Permissions().allperm) && !sender.hasPermission(new Permissions().modify)) {
				sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " You dont have permissions for this");
				return true;
			}
			if (sender.hasPermission(new Permissions().allperm) || sender.hasPermission(new Permissions().modify)) {
				if (args.length > 1) {
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " Too many arguments");
					return true;
				}
				// The console check must come before the casts to Player below, or they would fail
				// for a non-player sender.
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " You can't do this command as a console");
					return true;
				}
				if (((Player) sender).getItemInHand().getType() == Material.AIR) {
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " You can't get the blockID of air");
					return true;
				}
				if (args.length == 1 && (((Player) sender).getItemInHand().getType() != Material.AIR) && sender instanceof Player) {
					sender.sendMessage(ChatColor.GRAY + "========" + ChatColor.AQUA + "Block Id" + ChatColor.GRAY + "========");
					// The reported ID is the numeric type ID of the held item's material.
					sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.GRAY + " The id of this block is: " + ChatColor.AQUA + ((Player) sender).getItemInHand().getTypeId());
					return true;
				}
			}
		}
		// Any first argument not handled above is looked up in the commands map. A null result
		// gets the invalid-command reply.
		final FoundDiamonds command = getSubCommand(args[0]);
		if (command == null) {
			sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.AQUA + "MN" + ChatColor.GOLD + "]" + ChatColor.RED + " Invalid command!" + ChatColor.GRAY +ChatColor.BOLD + " * "+ ChatColor.GRAY + "Use /mn help");
			return true;
		}
		// Returning false makes Bukkit show the command's usage text to the sender.
		return false;
	}
	/**
	 * Lowercasing the name makes the lookup case-insensitive, as long as the keys in the map are
	 * lowercase.
	 */
	public static FoundDiamonds getSubCommand(String name) {
		return commands.get(name.toLowerCase());
	}
}
