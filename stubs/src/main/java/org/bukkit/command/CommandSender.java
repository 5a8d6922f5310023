// Bukkit API stand-in (stubs/): not the real Bukkit class.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

/**
 * A console or player: messages are kept and printed, a player's as "[NAME] message".
 */
public class CommandSender {
	public final String name;
	public boolean op;
	public final Set<String> permissions = new HashSet<String>();
	public final List<String> messages = new ArrayList<String>();

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(this instanceof Player ? "[" + name + "] " + message : message);
	}

	// A permission granted by name counts; otherwise operators pass, as a new Permission defaults to them.
	public boolean hasPermission(Permission permission) {
		return permissions.contains(permission.getName()) || op;
	}
}
