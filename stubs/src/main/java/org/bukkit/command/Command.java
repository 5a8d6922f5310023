// Bukkit API stand-in (stubs/): not the real Bukkit class.
package org.bukkit.command;

/**
 * A command as plugin.yml declares it.
 */
public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
