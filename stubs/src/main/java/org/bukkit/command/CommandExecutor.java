// Stand-in for Bukkit's command executor; not the real Bukkit API.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
