/*
 * Saves the calling player's world name, coordinates, yaw and pitch under the spawn section of the
 * plugin config, then writes the file to disk. Console senders are refused, and so is any
 * argument.
 */
package main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles /setspawn for players with myTeleporter.setspawn. The spawn is stored under spawn, where
 * CommandSpawn and the respawn handler read it.
 */
public class CommandSetspawn implements CommandExecutor {
	private myTeleporter plugin;

	public CommandSetspawn(myTeleporter plugin){
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("setspawn")){
			if (!(sender instanceof Player)){
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;
				if (p.hasPermission("myTeleporter.setspawn")){
					if (args.length == 0){
						FileConfiguration cfg = plugin.getConfig();
						Location loc = p.getLocation();
						cfg.set("spawn.world", p.getWorld().getName());
						// Each key is set in memory only; nothing reaches config.yml until
						// saveConfig runs below.
						cfg.set("spawn.x", loc.getX());
						cfg.set("spawn.y", loc.getY());
						cfg.set("spawn.z", loc.getZ());
						cfg.set("spawn.yaw", loc.getYaw());
						cfg.set("spawn.pitch", loc.getPitch());
						plugin.saveConfig();
						p.sendMessage(ChatColor.GREEN + "Spawn created.");
						return true;
					} else {
						p.sendMessage(ChatColor.RED + "Wrong length of arguments.");
						// Returning false makes Command.execute also send the usage text from
						// plugin.yml, when one is declared.
						return false;
					}
				}
			}
		}
		// Reached when the player lacks the permission, who gets no message here apart from any
		// usage text that false triggers.
		return false;
	}
}
