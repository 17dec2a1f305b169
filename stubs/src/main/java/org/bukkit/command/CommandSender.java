// Stand-in for a Bukkit command sender (the console, or a player); not the real Bukkit API.
// Every message it receives is written to the server's output as "[NAME] text".
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {
	private final String name;
	private final PrintStream out;

	public CommandSender(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
