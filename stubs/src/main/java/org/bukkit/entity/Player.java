// Stand-in for a Bukkit player; not the real Bukkit API.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final Set<String> permissions;
	private Location location;

	public Player(String name, PrintStream out, Set<String> permissions, Location location) {
		super(name, out);
		this.permissions = permissions;
		this.location = location;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Always succeeds, unlike Bukkit, which fires a cancellable teleport event.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}
}
