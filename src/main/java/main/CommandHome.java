/*
 * Teleports a player to a saved home after a configurable delay. Players with singlehome use the
 * fixed home named "home" and pass no arguments; otherwise players with multihome name one of
 * their homes. In both cases the command first checks that the home exists, then schedules a task
 * on the main server thread. When it runs, that task reads the world, coordinates, yaw and pitch
 * from the config and teleports the player. The singlehome check comes first, so a player holding
 * both permissions is limited to the single home.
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

public class CommandHome implements CommandExecutor {
	private myTeleporter plugin;

	public CommandHome(myTeleporter plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String cmdLabel, final String[] args) {
		if (cmd.getName().equalsIgnoreCase("home")){
			if (!(sender instanceof Player)){
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;
				// This is a final local so the anonymous task below can still read it after this
				// method has returned.
				final FileConfiguration cfg = plugin.getConfig();
				if (p.hasPermission("myTeleporter.singlehome")){
					if (args.length == 0){
						if (cfg.contains("homes." + p.getName() + ".home") == true){
							// The delay is in seconds. A missing key reads as 0, which sends no
							// notice and runs the task on the next tick.
							int homedelay = plugin.getConfig().getInt("home-delay-in-seconds");
							if (homedelay > 0){
								p.sendMessage(ChatColor.GREEN + "You will be teleported to your home in " + ChatColor.YELLOW + homedelay + ChatColor.GREEN + " second(s).");
							}
							// The location is read inside the task rather than now, so a home
							// changed during the delay is used as it stands at teleport time.
							plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

								@Override
								public void run() {
									String n = cfg.getString("homes." + p.getName() + ".home.world");
									double x = cfg.getDouble("homes." + p.getName() + ".home.x");
									double y = cfg.getDouble("homes." + p.getName() + ".home.y");
									double z = cfg.getDouble("homes." + p.getName() + ".home.z");
									double yaw = cfg.getDouble("homes." + p.getName() + ".home.yaw");
									double pitch = cfg.getDouble("homes." + p.getName() + ".home.pitch");
									Location loc = new Location(Bukkit.getWorld(n), x, y, z);
									loc.setYaw((float) yaw);
									loc.setPitch((float) pitch);
									p.teleport(loc);
									p.sendMessage(ChatColor.GREEN + "Teleported to your home.");
								}
							}, (homedelay * 20));
							return true;
						} else {
							p.sendMessage(ChatColor.RED + "There is no home-point set.");
							return true;
						}
					} else {
						p.sendMessage(ChatColor.RED + "Wrong length of arguments.");
						p.sendMessage("/home");
						return true;
					}
				} else if (p.hasPermission("myTeleporter.multihome")){
					if (args.length == 1){
						// This is true only when the name maps to a section, so a plain value
						// stored under that path is reported as a missing home.
						if (cfg.isConfigurationSection("homes." + p.getName() + "." + args[0]) == true){
							int homedelay = plugin.getConfig().getInt("home-delay-in-seconds");
							if (homedelay > 0){
								p.sendMessage(ChatColor.GREEN + "You will be teleported to your home " + ChatColor.YELLOW + args[0] + ChatColor.GREEN + " in " + ChatColor.YELLOW + homedelay + ChatColor.GREEN + " second(s).");
							}
							plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

								@Override
								public void run() {
									// The config is fetched again when the task runs. The world
									// field is then null-checked because the home may have been
									// deleted during the delay.
									FileConfiguration cfg = plugin.getConfig();
									String n = cfg.getString("homes." + p.getName() + "." + args[0] + ".world");
									if (n == null){
										p.sendMessage(ChatColor.RED + "There is no home-point called " + ChatColor.YELLOW + args[0] + ChatColor.RED + ".");
										return;
									}
									double x = cfg.getDouble("homes." + p.getName() + "." + args[0] + ".x");
									double y = cfg.getDouble("homes." + p.getName() + "." + args[0] + ".y");
									double z = cfg.getDouble("homes." + p.getName() + "." + args[0] + ".z");
									double yaw = cfg.getDouble("homes." + p.getName() + "." + args[0] + ".yaw");
									double pitch = cfg.getDouble("homes." + p.getName() + "." + args[0] + ".pitch");
									Location loc = new Location(Bukkit.getWorld(n), x, y, z);
									loc.setYaw((float) yaw);
									loc.setPitch((float) pitch);
									p.teleport(loc);
									p.sendMessage(ChatColor.GREEN + "Teleported to your home " + ChatColor.YELLOW + args[0] + ChatColor.GREEN + ".");
								}
							}, (homedelay * 20));
						} else {
							p.sendMessage(ChatColor.RED + "There is no home-point called " + ChatColor.YELLOW + args[0] + ChatColor.RED + ".");
						}
					} else {
						p.sendMessage(ChatColor.RED + "Wrong length of arguments.");
						p.sendMessage("/home <homename>");
						return true;
					}
				} else {
					// Players holding neither permission get this text. The method still returns
					// true, so no usage line follows.
					p.sendMessage("You don't have the permissions to perform this command.");
				}
			}
		}
		// The multihome branches that scheduled a task or reported a missing home also end here
		// with true.
		return true;
	}
}
