// Stand-in for Bukkit's event priorities (only the one the plugin uses); not the real Bukkit API.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
