/*
 * Plugin entry point. On enable it writes config defaults, registers itself as an event listener,
 * and binds ten commands to their executors, each given this instance for config access. When
 * automatic deletion is enabled, it trims the homes of online multihome players down to the
 * configured maximum and saves the config. getSpawn rebuilds the location stored under "spawn",
 * and on respawn the player is teleported there one tick later.
 */
package main;

import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class myTeleporter extends JavaPlugin implements Listener {
	
    Logger log = Logger.getLogger("Minecraft");

	public void onEnable() {
		// Runs first so that defaults such as max-homes-for-multihome-permission (3) exist before
		// the cleanup below reads them.
		loadConfig();
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("setwarp").setExecutor(new CommandSetwarp(this));
        getCommand("warp").setExecutor(new CommandWarp(this));
        getCommand("delwarp").setExecutor(new CommandDelwarp(this));
        getCommand("warplist").setExecutor(new CommandWarplist(this));
        getCommand("setspawn").setExecutor(new CommandSetspawn(this));
        getCommand("spawn").setExecutor(new CommandSpawn(this));
        getCommand("sethome").setExecutor(new CommandSethome(this));
        getCommand("home").setExecutor(new CommandHome(this));
        getCommand("homelist").setExecutor(new CommandHomelist(this));
        getCommand("delhome").setExecutor(new CommandDelhome(this));
        
        FileConfiguration cfg = getConfig();
        // Defaults to false through loadConfig, so trimming happens only when the option is set in
        // the file.
        if (cfg.getBoolean("automatically-delete-of-excess-homes") == true) {
        	int maxhomes = cfg.getInt("max-homes-for-multihome-permission");
        	try {
        		Set<?> einzel = cfg.getConfigurationSection("homes").getKeys( false );
				Object[] gesamt = einzel.toArray();
				
				for (int i=0; i<gesamt.length; i++) {
					// Keys under "homes" are looked up as player names; offline players are skipped.
					Player p = Bukkit.getPlayer((String) gesamt[i]);
					if (p != null && p.hasPermission("myTeleporter.multihome")) {
						Set<?> heseinzel = cfg.getConfigurationSection("homes." + gesamt[i]).getKeys( false );
						Object[] hesgesamt = heseinzel.toArray();
						// Example: with maxhomes 3 and 5 homes, überschuss is 2 and o runs over 3
						// and 4, removing the fourth and fifth homes in key order. Setting a path
						// to null deletes it.
						if (hesgesamt.length > maxhomes) {
							int überschuss = hesgesamt.length - maxhomes;
							for(int o=maxhomes;o<überschuss+maxhomes;o++) {
								cfg.set("homes." + gesamt[i].toString() + "." + hesgesamt[o].toString(), null);
							}
						}
					}
				}
	        	
	        } catch (NullPointerException e) {
	        	// missing homes section: nothing to clean up
	        }
        	// Persists the deletions. This runs only when the cleanup option is on.
        	saveConfig();
        }
        
        log.info("[" + getDescription().getName() + "] v" + getDescription().getVersion() + " by Exampledev enabled.");
	}

	public void onDisable() {
        log.info("[" + getDescription().getName() + "] v" + getDescription().getVersion() + " by Exampledev disabled.");
    }

	public void loadConfig() {
        FileConfiguration cfg = getConfig();      
        
        cfg.addDefault("spawn-delay-in-seconds", 0);       
        cfg.addDefault("warp-delay-in-seconds", 0);
        cfg.addDefault("home-delay-in-seconds", 0);
        cfg.addDefault("max-homes-for-multihome-permission", 3);
        cfg.addDefault("automatically-delete-of-excess-homes", false);
	    
        // copyDefaults(true) writes missing keys into the saved file while keeping values already
        // there.
        cfg.options().copyDefaults(true);
        saveConfig();
    }
	
	/** The spawn that /setspawn stored, read by /spawn and on respawn. */
	public Location getSpawn() {
		FileConfiguration cfg = getConfig();
		String n = cfg.getString("spawn.world");
		double x = cfg.getDouble("spawn.x");
		double y = cfg.getDouble("spawn.y");
		double z = cfg.getDouble("spawn.z");
		double yaw = cfg.getDouble("spawn.yaw");
		double pitch = cfg.getDouble("spawn.pitch");
		// The world is resolved by its stored name, so it must be loaded under that name.
		Location loc = new Location(Bukkit.getWorld(n), x, y, z);
		// Location stores yaw and pitch as floats, so the doubles from the config are narrowed.
		loc.setYaw((float) yaw);
		loc.setPitch((float) pitch);
		return loc;
	}

	@EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerRespawn(PlayerRespawnEvent e) {
		FileConfiguration cfg = getConfig();
		// The spawn section exists only after /setspawn has written one. Until then the server's
		// normal respawn point is used.
		if (cfg.contains("spawn") == true) {
			Location loc = getSpawn();
			// The teleport is deferred one tick so it runs after the respawn has finished, rather
			// than during the event itself.
			getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				@Override
				public void run() { 
					e.getPlayer().teleport(loc); 
				} 
			}, 1L);
		}
	}
	
}
