/*
 * Saves the player's current world name, coordinates, yaw and pitch as a home in the plugin config
 * and writes the file. Players with singlehome always overwrite the one home named "home". Players
 * with multihome choose a name. A new name is refused once the number of existing homes reaches
 * max-homes-for-multihome-permission, while an existing name is simply overwritten. The fields are
 * written under the same paths the home command reads back.
 */
package main;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandSethome implements CommandExecutor {
	private myTeleporter plugin;

	public CommandSethome(myTeleporter plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("sethome")){
			if (!(sender instanceof Player)){
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;
				FileConfiguration cfg = plugin.getConfig();
				// This is checked before multihome, so a player with both permissions can only set
				// the single "home" entry and passes no name.
				if (p.hasPermission("myTeleporter.singlehome")){
					if (args.length == 0){
						Location loc = p.getLocation();
						// The world is stored by name, and the home command looks it up again by
						// that name when teleporting.
						cfg.set("homes." + p.getName() + ".home.world", p.getWorld().getName());
						cfg.set("homes." + p.getName() + ".home.x", loc.getX());
						cfg.set("homes." + p.getName() + ".home.y", loc.getY());
						cfg.set("homes." + p.getName() + ".home.z", loc.getZ());
						cfg.set("homes." + p.getName() + ".home.yaw", loc.getYaw());
						cfg.set("homes." + p.getName() + ".home.pitch", loc.getPitch());
						plugin.saveConfig();
						p.sendMessage(ChatColor.GREEN + "Home succesfully created.");
						return true;
					} else {
						p.sendMessage(ChatColor.RED + "Wrong length of arguments.");
						p.sendMessage("/sethome");
						return true;
					}
				} else if (p.hasPermission("myTeleporter.multihome")){
					if (args.length == 1){
						// The name must be one non-empty path segment: a separator inside it, such
						// as "a.b", would create nested sections instead of one home.
						if (args[0].isEmpty() || args[0].indexOf(cfg.options().pathSeparator()) >= 0){
							p.sendMessage(ChatColor.RED + "Invalid home name " + ChatColor.YELLOW + args[0] + ChatColor.RED + ".");
							return true;
						}
						// A name that is not yet a section counts as a new home and must pass the
						// limit check. An existing name skips the check and is overwritten in the
						// else branch.
						if (cfg.isConfigurationSection("homes." + p.getName() + "." + args[0]) == false){
							// Without a homes section the player has no homes yet, so the limit
							// check is skipped and the first home is created.
							if (cfg.isConfigurationSection("homes." + p.getName()) == true){
								Set<?> einzel = cfg.getConfigurationSection("homes." + p.getName()).getKeys(false);
								String list = "";
								Object[] gesamt = einzel.toArray();
								// This counts the direct children of homes.<player>. With a limit
								// of 3 and homes a, b and c, a fourth new name is refused, while
								// "a" can still be overwritten.
								if (gesamt.length >= cfg.getInt("max-homes-for-multihome-permission")){
									p.sendMessage(ChatColor.RED + "Too many homes!");
									p.sendMessage(ChatColor.RED + "Please delete or overwrite one of your current homes.");
									// The refusal lists the current homes in the same "a, b, c."
									// form as homelist, so the player can pick one to delete or
									// overwrite.
									for (int i = 0; i < gesamt.length; i++){
										if (i+1 == gesamt.length){
											list = list + ChatColor.YELLOW + gesamt[i] + ChatColor.WHITE + ".";
										} else {
											list = list + ChatColor.YELLOW + gesamt[i] + ChatColor.WHITE + ", ";
										}
									}
									p.sendMessage(ChatColor.GREEN + "Your homes" + ChatColor.WHITE + ": " + list);
									return true;
								}
							}
							Location loc = p.getLocation();
							cfg.set("homes." + p.getName() + "." + args[0] + ".world", p.getWorld().getName());
							cfg.set("homes." + p.getName() + "." + args[0] + ".x", loc.getX());
							cfg.set("homes." + p.getName() + "." + args[0] + ".y", loc.getY());
							cfg.set("homes." + p.getName() + "." + args[0] + ".z", loc.getZ());
							cfg.set("homes." + p.getName() + "." + args[0] + ".yaw", loc.getYaw());
							cfg.set("homes." + p.getName() + "." + args[0] + ".pitch", loc.getPitch());
							plugin.saveConfig();
							p.sendMessage(ChatColor.GREEN + "Home " + ChatColor.YELLOW + args[0] + ChatColor.GREEN + " successfully created.");
							return true;
						} else {
							// Overwriting writes every field again, so the old position is fully
							// replaced.
							Location loc = p.getLocation();
							cfg.set("homes." + p.getName() + "." + args[0] + ".world", p.getWorld().getName());
							cfg.set("homes." + p.getName() + "." + args[0] + ".x", loc.getX());
							cfg.set("homes." + p.getName() + "." + args[0] + ".y", loc.getY());
							cfg.set("homes." + p.getName() + "." + args[0] + ".z", loc.getZ());
							cfg.set("homes." + p.getName() + "." + args[0] + ".yaw", loc.getYaw());
							cfg.set("homes." + p.getName() + "." + args[0] + ".pitch", loc.getPitch());
							plugin.saveConfig();
							p.sendMessage(ChatColor.GREEN + "Home " + ChatColor.YELLOW + args[0] + ChatColor.GREEN + " successfully created.");
							return true;
						}
					} else {
						p.sendMessage(ChatColor.RED + "Wrong length of arguments.");
						p.sendMessage("/sethome <homename>");
						return true;
					}
				} else {
					// Players with neither permission get this text, and the final return true
					// keeps Bukkit from adding usage text.
					p.sendMessage("You don't have the permissions to perform this command.");
				}
			}
		}
		return true;
	}
}
