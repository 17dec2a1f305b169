// Stand-in for a Minecraft server running one Bukkit plugin; not the real server or Bukkit API.
// It loads the plugin named by plugin.yml on the class path, dispatches commands, runs a scheduler in
// ticks and fires respawn events. Console lines (from standard input when started with main):
//   join NAME [PERMISSION...]            a player enters world "world" at 0 64 0
//   move NAME WORLD X Y Z [YAW PITCH]    puts the player there
//   where NAME                           prints the player's world, x, y, z, yaw and pitch
//   as NAME COMMAND [ARGS...]            the player types /COMMAND
//   respawn NAME                         the player respawns at the spawn of world "world"
//   tick N                               runs N ticks (20 a second)
//   reload                               disables the plugin, loads a new instance and enables it
//   stop                                 disables the plugin and ends (so does the end of input)
// Any other line is a command typed on the console, such as "warplist".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private record Task(long due, Runnable run) {
	}

	private final File folder;
	private final PrintStream out;
	private final CommandSender console;
	private final Logger log = Logger.getLogger("Minecraft");
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private JavaPlugin plugin;
	private long tick;

	/** A server in the given folder; everything players, the console and the log receive goes to out. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		console = new CommandSender("console", out);
		Bukkit.server = this;
		for (Handler handler : log.getHandlers()) {
			log.removeHandler(handler);
		}
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/** Creates the main class named by plugin.yml, binds its commands and enables it. */
	@SuppressWarnings("unchecked")
	public void load() throws ReflectiveOperationException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		commands.clear();
		((Map<String, Map<String, Object>>) yml.get("commands")).forEach((name, keys) ->
				commands.put(name, new Command(name, keys == null ? null : (String) keys.get("usage"))));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.getName()), description);
		plugin.onEnable();
	}

	private void disable() {
		plugin.onDisable();
		listeners.clear();
		tasks.clear();
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getScheduler() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/** The task runs delay ticks from now, and at the earliest on the next tick. */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(tick + Math.max(delay, 1), task));
	}

	private void callEvent(Object event) throws ReflectiveOperationException {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	/** Where players join and respawn: world "world" at 0 64 0. */
	private Location spawn() {
		return new Location(worlds.computeIfAbsent("world", World::new), 0, 64, 0);
	}

	/** A command line as a player or the console types it, without the slash. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ", -1);
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** Runs one console line; returns false once the server has stopped. */
	public boolean console(String line) {
		String[] words = line.trim().split(" +");
		try {
			switch (words[0]) {
			case "" -> {
			}
			case "join" -> players.put(words[1],
					new Player(words[1], out, Set.copyOf(Arrays.asList(words).subList(2, words.length)), spawn()));
			case "move" -> {
				Location l = new Location(worlds.computeIfAbsent(words[2], World::new), Double.parseDouble(words[3]),
						Double.parseDouble(words[4]), Double.parseDouble(words[5]));
				if (words.length > 7) {
					l.setYaw(Float.parseFloat(words[6]));
					l.setPitch(Float.parseFloat(words[7]));
				}
				players.get(words[1]).teleport(l);
			}
			case "where" -> {
				Location l = players.get(words[1]).getLocation();
				out.println(l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + " " + l.getYaw() + " " + l.getPitch());
			}
			case "as" -> dispatch(players.get(words[1]), line.split(" ", 3)[2]);
			case "respawn" -> {
				Player player = players.get(words[1]);
				callEvent(new PlayerRespawnEvent(player));
				player.teleport(spawn());
			}
			case "tick" -> {
				for (int i = Integer.parseInt(words[1]); i > 0; i--) {
					tick++;
					for (Task task : new ArrayList<>(tasks)) {
						if (task.due() <= tick) {
							tasks.remove(task);
							task.run().run();
						}
					}
				}
			}
			case "reload" -> {
				disable();
				load();
			}
			case "stop" -> {
				disable();
				return false;
			}
			default -> dispatch(console, line.trim());
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			out.println("Error: " + e);
		}
		return true;
	}

	/** Starts the server in the folder given as the first argument (default: the current one). */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "."), System.out);
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (!server.console(line)) {
				return;
			}
		}
		server.console("stop");
	}
}
