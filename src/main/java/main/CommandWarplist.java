/*
 * Answers /warplist by reading the names directly under the "warps" config section and sending
 * them as one comma-separated line ending in a period. Console senders get plain text. Players
 * need the myTeleporter.warplist permission and get yellow names with white separators. Any
 * arguments are rejected. A missing "warps" section makes the lookup throw a NullPointerException,
 * which is caught and reported as no warps.
 */
package main;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandWarplist implements CommandExecutor {

	private myTeleporter plugin;
	public CommandWarplist(myTeleporter plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("warplist")) {
			if (sender instanceof Player == false) {
				if (args.length == 0) {
					try {
						String list = "";
						
						// getKeys(false) returns only the direct children, which are the warp
						// names, not their nested coordinate keys.
						Set<?> einzel = plugin.getConfig().getConfigurationSection("warps").getKeys( false );
						Object[] gesamt = einzel.toArray();

						for (int i=0; i<gesamt.length; i++) {
							// The last name gets a period instead of a comma, so keys a, b, c give
							// "a, b, c.".
							if (i+1 == gesamt.length) list = list + gesamt[i] + ".";
							else list = list + gesamt[i] + ", ";
						}
						
						if (list == "") {
							sender.sendMessage("No warps found.");
							return true;
						} else {
							sender.sendMessage("Warps: " + list);
							return true;
						}
						
					} catch (NullPointerException e) {
						// Reached when getConfigurationSection returns null because no "warps"
						// section exists yet.
						sender.sendMessage("No warps found.");
						return true;
					}
				} else {
					sender.sendMessage("Wrong length of arguments.");
					// Returning false makes Bukkit show the command's usage text as well.
					return false;
				}
			} else {
				Player p = (Player) sender;
				// Players without the permission get no message and fall through to the final
				// return false.
				if (p.hasPermission("myTeleporter.warplist")) {
					if (args.length == 0) {
						try {
							String list = "";
							
							Set<?> einzel = plugin.getConfig().getConfigurationSection("warps").getKeys( false );
							Object[] gesamt = einzel.toArray();

							for (int i=0; i<gesamt.length; i++) {
								if (i+1 == gesamt.length) list = list + ChatColor.YELLOW + gesamt[i] + ChatColor.WHITE + ".";
								else list = list + ChatColor.YELLOW + gesamt[i] + ChatColor.WHITE + ", ";
							}
							
							if (list == "") {
								p.sendMessage(ChatColor.RED + "No warps found.");
								return true;
							} else {
								p.sendMessage(ChatColor.GREEN + "Warps" + ChatColor.WHITE + ": " + list);
								return true;
							}
							
						} catch (NullPointerException e) {
							p.sendMessage(ChatColor.RED + "No warps found.");
							return true;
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
