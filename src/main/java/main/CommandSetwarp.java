/*
 * Creates or overwrites a server-wide warp at the calling player's position and saves the config.
 * It stores the world name, coordinates, yaw and pitch under warps.<name>, the layout the warp
 * command reads back. Only players with the setwarp permission can set a warp, and errors return
 * false so Bukkit adds the usage line.
 */
package main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandSetwarp implements CommandExecutor {
	private myTeleporter plugin;

	public CommandSetwarp(myTeleporter plugin){
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("setwarp")){
			if (!(sender instanceof Player)){
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;
				// A player without the permission gets no message and falls through to the final
				// return false.
				if (p.hasPermission("myTeleporter.setwarp")){
					if (args.length == 1){
						FileConfiguration cfg = plugin.getConfig();
						// The name must be one non-empty path segment with no separator, or the
						// fields would land in a nested section instead of directly under warps.
						if (args[0].isEmpty() || args[0].indexOf(cfg.options().pathSeparator()) >= 0){
							p.sendMessage(ChatColor.RED + "Invalid warp name " + ChatColor.YELLOW + args[0] + ChatColor.RED + ".");
							return false;
						}
						Location loc = p.getLocation();
						// There is no existence check, so an existing warp of the same name has
						// each field replaced; this is how a warp is moved.
						cfg.set("warps." + args[0] + ".world", p.getWorld().getName());
						cfg.set("warps." + args[0] + ".x", loc.getX());
						cfg.set("warps." + args[0] + ".y", loc.getY());
						cfg.set("warps." + args[0] + ".z", loc.getZ());
						cfg.set("warps." + args[0] + ".yaw", loc.getYaw());
						cfg.set("warps." + args[0] + ".pitch", loc.getPitch());
						plugin.saveConfig();
						p.sendMessage(ChatColor.GREEN + "Warp " + ChatColor.YELLOW + args[0] + ChatColor.GREEN + " created.");
						return true;
					} else {
						p.sendMessage(ChatColor.RED + "Wrong length of arguments.");
						return false;
					}
				}
			}
		}
		return false;
	}
}
