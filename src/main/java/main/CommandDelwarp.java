/*
 * Removes a server-wide warp stored under warps.<name> in the plugin config and saves the file.
 * Non-player senders such as the console skip the permission check and always get true back with
 * plain messages. Players need the delwarp permission and get coloured messages, with false
 * returned on errors so Bukkit also shows the usage line.
 */
package main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandDelwarp implements CommandExecutor {
	private myTeleporter plugin;

	public CommandDelwarp(myTeleporter plugin){
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("delwarp")){
			// The config is fetched once up front because both the console branch and the player
			// branch validate and edit it the same way.
			FileConfiguration cfg = plugin.getConfig();
			if (!(sender instanceof Player)){
				if (args.length == 1){
					// The name must be one non-empty path segment with no separator, so the delete
					// cannot reach a nested or parent node instead of the warp itself.
					if (args[0].isEmpty() || args[0].indexOf(cfg.options().pathSeparator()) >= 0){
						sender.sendMessage("Invalid warp name " + args[0] + ".");
						return true;
					}
					if (cfg.contains("warps." + args[0]) == true){
						// Nulling the section drops every field of the warp at once.
						cfg.set("warps." + args[0], null);
						plugin.saveConfig();
						sender.sendMessage("Warp " + args[0] + " deleted.");
						return true;
					} else {
						sender.sendMessage("Warp " + args[0] + " don't exists.");
						return true;
					}
				} else {
					// The console gets the usage line written out by hand, since this branch
					// returns true and Bukkit will not add it.
					sender.sendMessage("Wrong length of arguments.");
					sender.sendMessage("delwarp <warpname>");
					return true;
				}
			} else {
				Player p = (Player) sender;
				// A player lacking the permission falls through to the final return false with no
				// message of its own.
				if (p.hasPermission("myTeleporter.delwarp")){
					if (args.length == 1){
						if (args[0].isEmpty() || args[0].indexOf(cfg.options().pathSeparator()) >= 0){
							p.sendMessage(ChatColor.RED + "Invalid warp name " + ChatColor.YELLOW + args[0] + ChatColor.RED + ".");
							return false;
						}
						if (cfg.contains("warps." + args[0]) == true){
							cfg.set("warps." + args[0], null);
							plugin.saveConfig();
							p.sendMessage(ChatColor.GREEN + "Warp " + ChatColor.YELLOW + args[0] + ChatColor.GREEN + " deleted.");
							return true;
						} else {
							p.sendMessage(ChatColor.RED + "Warp " + ChatColor.YELLOW + args[0] + ChatColor.RED + " don't exists.");
							return false;
						}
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
