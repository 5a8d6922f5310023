// Bukkit API stand-in (stubs/): not the real Bukkit class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private File configFile;
	private YamlConfiguration config;

	// Called by the server that loads the plugin, before it is enabled.
	public void init(Server server, File dataFolder) {
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	// The bundled config.yml is the one in the plugin's own jar.
	private InputStream bundledConfig() {
		return getClass().getClassLoader().getResourceAsStream("config.yml");
	}

	public void reloadConfig() {
		try (InputStream defaults = bundledConfig()) {
			config = new YamlConfiguration(configFile, defaults);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load " + configFile, e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			// Throws on a failed write, whereas Bukkit's saveConfig logs the failure at severe
			// level and returns.
			throw new IllegalStateException("Cannot save " + configFile, e);
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			try (InputStream bundled = bundledConfig()) {
				configFile.getParentFile().mkdirs();
				Files.copy(bundled, configFile.toPath());
			} catch (IOException e) {
				throw new IllegalStateException("Cannot save " + configFile, e);
			}
		}
	}
}
