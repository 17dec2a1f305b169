/*
 * Teleports a player with the warp permission to a named warp after the delay set in
 * warp-delay-in-seconds. The command checks that the warp section exists and announces any delay.
 * A task scheduled on the main thread then reads the stored world, coordinates, yaw and pitch and
 * moves the player. The data it reads follows the layout that setwarp writes.
 */
package main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandWarp implements CommandExecutor {
	private myTeleporter plugin;

	public CommandWarp(myTeleporter plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String cmdLabel, final String[] args) {
		if (cmd.getName().equalsIgnoreCase("warp")){
			if (sender instanceof Player){
				// The player is final so the delayed task can keep using it after this method
				// returns; args is final for the same reason.
				final Player p = (Player) sender;
				if (p.hasPermission("myTeleporter.warp")){
					if (args.length != 1){
						p.sendMessage(ChatColor.RED + "Wrong length of arguments.");
						return false;
					} else {
						// This only confirms that warps.<name> is a warp now. The fields are read
						// later, inside the task.
						if (plugin.getConfig().isConfigurationSection("warps." + args[0]) == false){
							p.sendMessage(ChatColor.RED + "There is no warp called " + ChatColor.YELLOW + args[0] + ChatColor.RED + ".");
							return false;
						} else {
							// A missing key reads as 0, which skips the notice and runs the task
							// on the next tick.
							int warpdelay = plugin.getConfig().getInt("warp-delay-in-seconds");
							if (warpdelay > 0){
								p.sendMessage(ChatColor.GREEN + "You will be warped in " + ChatColor.YELLOW + warpdelay + ChatColor.GREEN + " second(s).");
							}
							plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

								@Override
								public void run() {
									FileConfiguration cfg = plugin.getConfig();
									// The fields are read when the task runs, so a warp deleted
									// during the delay is caught here and reported instead of
									// being used.
									String n = cfg.getString("warps." + args[0] + ".world");
									if (n == null){
										p.sendMessage(ChatColor.RED + "There is no warp called " + ChatColor.YELLOW + args[0] + ChatColor.RED + ".");
										return;
									}
									double x = cfg.getDouble("warps." + args[0] + ".x");
									double y = cfg.getDouble("warps." + args[0] + ".y");
									double z = cfg.getDouble("warps." + args[0] + ".z");
									double yaw = cfg.getDouble("warps." + args[0] + ".yaw");
									double pitch = cfg.getDouble("warps." + args[0] + ".pitch");
									Location loc = new Location(Bukkit.getWorld(n), x, y, z);
									loc.setYaw((float) yaw);
									loc.setPitch((float) pitch);
									p.teleport(loc);
									p.sendMessage(ChatColor.GREEN + "Warped to " + ChatColor.YELLOW + args[0] + ChatColor.GREEN + ".");
								}
							}, (warpdelay * 20));
						}
					}
				}
			} else {
				sender.sendMessage("This command can only be run by a player.");
			}
		}
		// Non-player senders, players without the permission and successfully scheduled warps all
		// end here with true, so Bukkit shows no usage text for them.
		return true;
	}
}
