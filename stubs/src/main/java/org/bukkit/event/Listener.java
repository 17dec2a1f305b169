// Stand-in for Bukkit's listener type; not the real Bukkit API.
package org.bukkit.event;

public interface Listener {
}
