/*
 * Shows a player with the multihome permission the names of all their homes as one line. The names
 * are the direct children of homes.<player> in the config, separated by commas and ending in a
 * full stop.
 */
package main;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHomelist implements CommandExecutor {
	private myTeleporter plugin;

	public CommandHomelist(myTeleporter plugin){
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("homelist")){
			if (!(sender instanceof Player)){
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;
				if (p.hasPermission("myTeleporter.multihome")){
					if (args.length == 0){
						try {
							String list = "";
							// When the player has no homes section, getConfigurationSection yields
							// null and getKeys throws. The catch below turns that into the "No
							// homes found" reply.
							Set<?> einzel = plugin.getConfig().getConfigurationSection("homes." + p.getName()).getKeys(false);
							Object[] gesamt = einzel.toArray();
							for (int i = 0; i < gesamt.length; i++){
								// The last name gets a full stop and the others a comma: the keys
								// "base" and "farm" give "base, farm.".
								if (i+1 == gesamt.length){
									list = list + ChatColor.YELLOW + gesamt[i] + ChatColor.WHITE + ".";
								} else {
									list = list + ChatColor.YELLOW + gesamt[i] + ChatColor.WHITE + ", ";
								}
							}
							// With zero keys the loop never runs and list still holds the literal
							// assigned above, so this branch reports that no homes were found.
							if (list == ""){
								p.sendMessage(ChatColor.RED + "No homes found.");
								return true;
							} else {
								p.sendMessage(ChatColor.GREEN + "Your homes" + ChatColor.WHITE + ": " + list);
								return true;
							}
						} catch (NullPointerException e){
							p.sendMessage(ChatColor.RED + "No homes found.");
							return true;
						}
					} else {
						p.sendMessage(ChatColor.RED + "Wrong length of arguments.");
						// Returning false lets Bukkit add the usage text after the error.
						return false;
					}
				}
			}
		}
		return false;
	}
}
