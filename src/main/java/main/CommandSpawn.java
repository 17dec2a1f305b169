package main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /spawn for players with myTeleporter.spawn and teleports after spawn-delay-in-seconds.
 */
public class CommandSpawn implements CommandExecutor {
	private myTeleporter plugin;

	public CommandSpawn(myTeleporter plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String cmdLabel, final String[] args) {
		if (cmd.getName().equalsIgnoreCase("spawn")){
			if (sender instanceof Player){
				final Player p = (Player) sender;
				if (p.hasPermission("myTeleporter.spawn")){
					if (args.length != 0){
						p.sendMessage(ChatColor.RED + "Wrong length of arguments.");
						return false;
					} else {
						if (plugin.getConfig().contains("spawn") == false){
							p.sendMessage(ChatColor.RED + "There is no spawn set.");
							return false;
						} else {
							// Same delay rule as /warp: 0 or a missing key runs on the next tick
							// with no announcement.
							int spawndelay = plugin.getConfig().getInt("spawn-delay-in-seconds");
							if (spawndelay > 0){
								p.sendMessage(ChatColor.GREEN + "You will be teleported to the spawn in " + ChatColor.YELLOW + spawndelay + ChatColor.GREEN + " second(s).");
							}
							plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

								@Override
								public void run() {
									// Read at run time, like the warps.
									p.teleport(plugin.getSpawn());
									p.sendMessage(ChatColor.GREEN + "Teleported to the spawn.");
								}
							}, (spawndelay * 20));
						}
					}
				}
			} else {
				sender.sendMessage("This command can only be run by a player.");
			}
		}
		// Like /warp, always returns true past the checks above, so players without the permission
		// get no reply.
		return true;
	}
}
