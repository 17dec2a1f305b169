// Stand-in for a Bukkit world, known only by its name; not the real Bukkit API.
package org.bukkit;

public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
