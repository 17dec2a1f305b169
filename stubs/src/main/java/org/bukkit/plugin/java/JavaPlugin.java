// Stand-in for Bukkit's plugin base class; not the real Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private File configFile;
	private PluginDescriptionFile description;
	private FileConfiguration config;

	/** Called by the server once, right after it creates the plugin. */
	public void init(Server server, File dataFolder, PluginDescriptionFile description) {
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
		this.description = description;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Command getCommand(String name) {
		return server.getPluginCommand(name);
	}

	/** The data folder's config.yml, read on first use. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = FileConfiguration.load(configFile);
		}
		return config;
	}

	public void saveConfig() {
		getConfig().save(configFile);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
