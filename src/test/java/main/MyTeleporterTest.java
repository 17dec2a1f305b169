/*
 * Runs the plugin end to end by feeding console lines to a Server built fresh for each test in a
 * temporary folder, then checks what players and the console were sent and what config.yml holds.
 * Each test joins players with a chosen permission list, moves them, issues commands with "as
 * NAME" and advances the scheduler with "tick", because teleports are scheduled tasks that only
 * land on a later tick. run clears the shared output buffer before each batch, so each assertion
 * sees only its own lines' output. edit rewrites config.yml on disk and reloads, which is how
 * delays and home limits change mid-test.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin in the stand-in server the way the start command does, one console line at a time.
 */
class MyTeleporterTest {
	/**
	 * Starts with a space so it can follow "join NAME" directly; it grants every permission except
	 * singlehome and multihome.
	 */
	static final String ALL = " myTeleporter.setwarp myTeleporter.warp myTeleporter.delwarp myTeleporter.warplist"
			+ " myTeleporter.setspawn myTeleporter.spawn";

	/**
	 * JUnit gives each test a new empty folder, so config.yml is absent until the plugin writes it
	 * with its defaults.
	 */
	@TempDir
	File dir;
	/**
	 * Shared by every run call and cleared at the start of each; warpsAreSetUsedListedAndDeleted
	 * also reads it raw.
	 */
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		// Encoding and decoding both use UTF-8, so the section sign of the colour codes comes back
		// as one character that run can strip.
		server = new Server(dir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
		server.load();
	}

	/** Runs the lines and returns what they printed, colour codes removed. */
	String run(String... lines) {
		// Without the reset, output from earlier batches and from load would leak into the
		// returned text.
		bytes.reset();
		for (String line : lines) {
			server.console(line);
		}
		// Drops the section sign and the one code character after it, so "[Alice] §aWarp spot
		// created." becomes "[Alice] Warp spot created.".
		return bytes.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
	}

	File file() {
		// The same path the plugin gets: the server folder, plugins/, the name from plugin.yml,
		// then config.yml.
		return new File(dir, "plugins/myTeleporter/config.yml");
	}

	FileConfiguration cfg() {
		// Reads from disk each time, so only what the plugin has saved is seen, not its unsaved
		// in-memory values.
		return FileConfiguration.load(file());
	}

	/** Replaces text in config.yml and reloads the plugin from it. */
	void edit(String from, String to) throws IOException {
		// A plain text replace: if from is not in the file nothing changes and the reload keeps
		// the old values without any error.
		Files.writeString(file().toPath(), Files.readString(file().toPath()).replace(from, to));
		// The new plugin instance starts with no config loaded, so it reads the edited file.
		run("reload");
	}

	@Test
	void enableWritesDefaultsKeepsSetValuesAndLogs() throws IOException {
		// A fresh folder yields zero delays and a home limit of 3.
		assertEquals(0, cfg().getInt("spawn-delay-in-seconds"));
		assertEquals(0, cfg().getInt("warp-delay-in-seconds"));
		assertEquals(0, cfg().getInt("home-delay-in-seconds"));
		assertEquals(3, cfg().getInt("max-homes-for-multihome-permission"));
		assertTrue(cfg().contains("automatically-delete-of-excess-homes"));
		// Leaves a file with one key; the reload has to keep 7 and fill the other defaults back
		// in.
		Files.writeString(file().toPath(), "warp-delay-in-seconds: 7\n");
		assertEquals("[myTeleporter] v1.0 by Exampledev disabled.\n[myTeleporter] v1.0 by Exampledev enabled.\n", run("reload"));
		assertEquals(7, cfg().getInt("warp-delay-in-seconds"));
		assertEquals(3, cfg().getInt("max-homes-for-multihome-permission"));
	}

	@Test
	void warpsAreSetUsedListedAndDeleted() {
		// Yaw and pitch are given so all six stored values can be checked after the warp.
		run("join Alice" + ALL, "move Alice nether 1 2 3 90 10");
		assertEquals("[Alice] Warp spot created.\n", run("as Alice setwarp spot"));
		assertEquals("nether", cfg().getString("warps.spot.world"));
		run("as Alice setwarp other", "move Alice world 0 64 0");
		// A delay of 0 still schedules the teleport one tick ahead, so nothing happens before tick
		// 1.
		assertEquals("", run("as Alice warp spot"), "no announcement with a delay of 0");
		assertEquals("[Alice] Warped to spot.\nnether 1.0 2.0 3.0 90.0 10.0\n", run("tick 1", "where Alice"));
		assertEquals("[Alice] Warps: spot, other.\n", run("as Alice warplist"));
		// The return value is ignored and bytes is read unstripped, so the equality proves the
		// console list carries no colour codes.
		run("warplist");
		assertEquals("[console] Warps: spot, other.\n", bytes.toString(StandardCharsets.UTF_8), "the console list is plain");
		assertEquals("[Alice] Warp spot deleted.\n", run("as Alice delwarp spot"));
		assertEquals("[console] Warp other deleted.\n", run("delwarp other"));
		assertEquals("[console] Warp other don't exists.\n[console] No warps found.\n", run("delwarp other", "warplist"));
		// An unknown warp makes the executor return false, so the usage line follows the message.
		assertEquals("[Alice] There is no warp called spot.\n[Alice] /warp <warpname>\n", run("as Alice warp spot"));
	}

	@Test
	void spawnIsSetUsedAndReachedOnRespawn() {
		run("join Alice" + ALL, "move Alice nether 5 6 7 45 5");
		// CommandSpawn returns false when no spawn is set, which adds the usage line.
		assertEquals("[Alice] There is no spawn set.\n[Alice] /spawn\n", run("as Alice spawn"));
		assertEquals("[Alice] Spawn created.\n", run("as Alice setspawn"));
		assertEquals(45.0, cfg().getDouble("spawn.yaw"));
		run("move Alice world 0 64 0", "as Alice spawn");
		assertEquals("[Alice] Teleported to the spawn.\nnether 5.0 6.0 7.0 45.0 5.0\n", run("tick 1", "where Alice"));
		// The server moves the player to its own spawn right after firing the event, so the
		// plugin's move has to come on a later tick.
		assertEquals("world 0.0 64.0 0.0 0.0 0.0\n", run("respawn Alice", "where Alice"), "the server's spawn first");
		assertEquals("nether 5.0 6.0 7.0 45.0 5.0\n", run("tick 1", "where Alice"), "then the plugin's, one tick later");
	}

	@Test
	void delaysAboveZeroAreAnnouncedAndWaited() throws IOException {
		// Warp, spawn and home are all set at nether 1 2 3 with zero delays, then Alice moves away
		// so each later teleport shows.
		run("join Alice" + ALL + " myTeleporter.singlehome", "move Alice nether 1 2 3",
				"as Alice setwarp spot", "as Alice setspawn", "as Alice sethome", "move Alice world 0 64 0");
		// Matches only while the three delay keys sit together in this order in config.yml.
		edit("spawn-delay-in-seconds: 0\nwarp-delay-in-seconds: 0\nhome-delay-in-seconds: 0",
				"spawn-delay-in-seconds: 2\nwarp-delay-in-seconds: 1\nhome-delay-in-seconds: 3");
		// Each delay above zero is announced at once; 1, 2 and 3 seconds become tasks due at ticks
		// 20, 40 and 60.
		assertEquals("[Alice] You will be warped in 1 second(s).\n"
				+ "[Alice] You will be teleported to the spawn in 2 second(s).\n"
				+ "[Alice] You will be teleported to your home in 3 second(s).\n",
				run("as Alice warp spot", "as Alice spawn", "as Alice home"));
		// At tick 19 nothing has run yet, since the earliest task is due at 20.
		assertEquals("world 0.0 64.0 0.0 0.0 0.0\n", run("tick 19", "where Alice"));
		// Tick 20 reaches the warp; yaw and pitch are 0 because that move gave none.
		assertEquals("[Alice] Warped to spot.\nnether 1.0 2.0 3.0 0.0 0.0\n", run("tick 1", "where Alice"));
		assertEquals("[Alice] Teleported to the spawn.\n", run("tick 20"));
		// Spawn is due at 40 and home at 60, so each further 20 ticks releases exactly one.
		assertEquals("[Alice] Teleported to your home.\n", run("tick 20"));
	}

	@Test
	void multihomesAreSetUsedListedAndDeleted() {
		run("join Bob myTeleporter.multihome", "move Bob nether 1 2 3");
		assertEquals("[Bob] No homes found.\n", run("as Bob homelist"));
		assertEquals("[Bob] Home base successfully created.\n", run("as Bob sethome base"));
		// farm is set at world 0 64 0 before teleporting to base, so the teleport back to nether
		// is visible.
		run("move Bob world 0 64 0", "as Bob sethome farm", "as Bob home base");
		assertEquals("[Bob] Teleported to your home base.\nnether 1.0 2.0 3.0 0.0 0.0\n", run("tick 1", "where Bob"));
		assertEquals("[Bob] Your homes: base, farm.\n", run("as Bob homelist"));
		assertEquals("[Bob] Home base deleted.\n[Bob] Your homes: farm.\n", run("as Bob delhome base", "as Bob homelist"));
		assertEquals("[Bob] There is no home-point called base.\n", run("as Bob home base"));
		// /delhome on a missing name returns false and gets the usage, while /home on one only
		// gets a message.
		assertEquals("[Bob] Home base don't exists.\n[Bob] /delhome <homename>\n", run("as Bob delhome base"));
	}

	@Test
	void singleHomeWinsOverMultihome() {
		// Carl holds both home permissions; the asserts show the single-home rules win: no name is
		// accepted and the home is stored under the key home.
		run("join Carl myTeleporter.singlehome myTeleporter.multihome", "move Carl nether 1 2 3");
		assertEquals("[Carl] Wrong length of arguments.\n[Carl] /sethome\n", run("as Carl sethome base"));
		assertEquals("[Carl] Home succesfully created.\n", run("as Carl sethome"));
		assertEquals("nether", cfg().getString("homes.Carl.home.world"));
		assertEquals("[Carl] Wrong length of arguments.\n[Carl] /home\n", run("as Carl home home"));
		run("move Carl world 0 64 0", "as Carl home");
		assertEquals("[Carl] Teleported to your home.\nnether 1.0 2.0 3.0 0.0 0.0\n", run("tick 1", "where Carl"));
		// Joining prints nothing, so the batch's only output is Dora's refusal.
		assertEquals("[Dora] There is no home-point set.\n", run("join Dora myTeleporter.singlehome", "as Dora home"));
	}

	@Test
	void homeLimitRefusesNewHomesButAllowsOverwrites() {
		// Three homes reach the default limit of 3.
		run("join Bob myTeleporter.multihome", "as Bob sethome a", "as Bob sethome b", "as Bob sethome c");
		assertEquals("[Bob] Too many homes!\n[Bob] Please delete or overwrite one of your current homes.\n"
				+ "[Bob] Your homes: a, b, c.\n", run("as Bob sethome d"));
		assertFalse(cfg().contains("homes.Bob.d"));
		// At the limit, reusing an existing name is still allowed and stores the new place.
		assertEquals("[Bob] Home a successfully created.\n", run("move Bob nether 1 2 3", "as Bob sethome a"));
		assertEquals("nether", cfg().getString("homes.Bob.a.world"));
	}

	@Test
	void excessHomesOfOnlineMultihomePlayersAreTrimmedOnEnable() throws IOException {
		run("join Bob myTeleporter.multihome", "as Bob sethome a", "as Bob sethome b", "as Bob sethome c");
		// Writes an offline player Zed with three empty homes into the file; this relies on Bob's
		// homes having put a block-style "homes:" line there.
		Files.writeString(file().toPath(), Files.readString(file().toPath())
				.replace("homes:\n", "homes:\n  Zed: {a: {}, b: {}, c: {}}\n"));
		// After reload the limit is 2 and trimming is on, so online Bob drops from a, b, c to a,
		// b.
		edit("max-homes-for-multihome-permission: 3\nautomatically-delete-of-excess-homes: false",
				"max-homes-for-multihome-permission: 2\nautomatically-delete-of-excess-homes: true");
		assertEquals("[Bob] Your homes: a, b.\n", run("as Bob homelist"));
		assertEquals(3, cfg().getConfigurationSection("homes.Zed").getKeys(false).size(), "offline players are kept");
	}

	@Test
	void invalidNamesAreRefused() {
		run("join Alice" + ALL, "join Bob myTeleporter.multihome");
		// A dot would nest the config path deeper, as warps.a.b; the asserts show such names are
		// refused.
		assertEquals("[Alice] Invalid warp name a.b.\n[Alice] /setwarp <warpname>\n", run("as Alice setwarp a.b"));
		assertEquals("[Bob] Invalid home name a.b.\n", run("as Bob sethome a.b"));
		// dispatch splits with limit -1, so "delhome " passes one empty argument and is refused as
		// a name, not as a wrong argument count.
		assertEquals("[Bob] Invalid home name .\n[Bob] /delhome <homename>\n", run("as Bob delhome "));
		assertEquals("[console] Invalid warp name a.b.\n", run("delwarp a.b"));
		// Neither section exists, so no refused name reached the file.
		assertFalse(cfg().contains("warps"));
		assertFalse(cfg().contains("homes"));
	}

	@Test
	void missingPermissionsShowUsageOrMessage() {
		run("join Eve");
		// These three answer with only their usage, so each returns false without a message of its
		// own.
		assertEquals("[Eve] /setwarp <warpname>\n[Eve] /setspawn\n[Eve] /homelist\n",
				run("as Eve setwarp spot", "as Eve setspawn", "as Eve homelist"));
		assertEquals("[Eve] You don't have the permissions to perform this command.\n", run("as Eve home"));
		// /warp returns true without a reply when the permission is missing.
		assertEquals("", run("as Eve warp spot"));
		assertFalse(cfg().contains("warps"));
	}

	@Test
	void playerOnlyCommandsRefuseTheConsole() {
		String refused = "[console] This command can only be run by a player.\n";
		// Each player-only command gives the console the same refusal.
		for (String command : new String[] {"setwarp a", "warp a", "setspawn", "spawn", "sethome", "home", "homelist", "delhome a"}) {
			assertEquals(refused, run(command), command);
		}
		// delwarp works from the console, so with no name it reports the argument count and its
		// usage.
		assertEquals("[console] Wrong length of arguments.\n[console] delwarp <warpname>\n", run("delwarp"));
	}

	@Test
	void dataIsKeptAcrossReload() {
		// The warp and home are made before reload, then Bob moves away so the warp can be seen
		// working from the reloaded file.
		run("join Bob myTeleporter.multihome myTeleporter.warp myTeleporter.setwarp", "move Bob nether 1 2 3",
				"as Bob setwarp spot", "as Bob sethome base", "reload", "move Bob world 0 64 0");
		assertEquals("[Bob] Your homes: base.\n", run("as Bob homelist"));
		assertEquals("[Bob] Warped to spot.\nnether 1.0 2.0 3.0 0.0 0.0\n", run("as Bob warp spot", "tick 1", "where Bob"));
	}
}
