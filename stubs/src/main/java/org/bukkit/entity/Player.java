// Bukkit API stand-in (stubs/): not the real Bukkit class.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
	public ItemStack hand = new ItemStack(Material.AIR);

	public Player(String name) {
		super(name, false);
	}

	public String getDisplayName() {
		return name;
	}

	public ItemStack getItemInHand() {
		return hand;
	}
}
