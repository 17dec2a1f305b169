// Stand-in for a plugin command declared in plugin.yml; not the real Bukkit API.
package org.bukkit.command;

public class Command {
	private final String name;
	final String usage;
	CommandExecutor executor;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; when it returns false the sender gets the usage with <command> replaced by the label. */
	public void execute(CommandSender sender, String label, String[] args) {
		if (executor == null) {
			sender.sendMessage("Unknown command.");
		} else if (!executor.onCommand(sender, this, label, args) && usage != null) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}
}
