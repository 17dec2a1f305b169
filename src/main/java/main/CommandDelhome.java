/*
 * Deletes one named home of the calling player from the plugin config and saves the file. Only
 * players with the multihome permission get past the checks. A failed check ends with a message
 * and false, which Bukkit takes as a cue to also show the command's usage text.
 */
package main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandDelhome implements CommandExecutor {
	private myTeleporter plugin;

	public CommandDelhome(myTeleporter plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("delhome")){
			if (!(sender instanceof Player)){
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;
				// A player without this permission gets no message here and falls through to the
				// final return false.
				if (p.hasPermission("myTeleporter.multihome")){
					if (args.length != 1){
						p.sendMessage(ChatColor.RED + "Wrong length of arguments.");
						return false;
					} else {
						FileConfiguration cfg = plugin.getConfig();
						// The name becomes one path segment under homes.<player>. An empty name,
						// or one holding the config's path separator (for example "a.b" with the
						// default dot), would address a different or nested node, so it is
						// refused.
						if (args[0].isEmpty() || args[0].indexOf(cfg.options().pathSeparator()) >= 0){
							p.sendMessage(ChatColor.RED + "Invalid home name " + ChatColor.YELLOW + args[0] + ChatColor.RED + ".");
							return false;
						}
						if (cfg.contains("homes." + p.getName() + "." + args[0]) == true){
							// Setting the path to null removes the whole home section, world and
							// coordinates together, and saveConfig then writes the change to disk.
							cfg.set("homes." + p.getName() + "." + args[0], null);
							plugin.saveConfig();
							p.sendMessage(ChatColor.GREEN + "Home " + ChatColor.YELLOW + args[0] + ChatColor.GREEN + " deleted.");
							return true;
						} else {
							p.sendMessage(ChatColor.RED + "Home " + ChatColor.YELLOW + args[0] + ChatColor.RED + " don't exists.");
							return false;
						}
					}
				}
			}
		}
		return false;
	}
}
