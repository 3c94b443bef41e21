// Stand-in of a Bukkit server, only for running X-Run here: no registry serves a real one.
// It loads the plug-in from plugin.yml, then reads one player action a line (see README.md).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;

/**
 * Runs the plug-in against a scripted session instead of connected clients. Run resets the shared
 * Bukkit state and reads the main class and command names from plugin.yml. It then enables the
 * plug-in and turns each input line into an event, scheduler ticks or a printout until stop, and
 * finally disables it.
 */
public class StandInServer {

	private static PrintStream out = System.out;
	private static World world;
	// Players who left keep their state for when they join again, as a server's player data does.
	private static final Map<String, Player> offline = new HashMap<>();

	public static void main(String[] args) throws Exception {
		run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
	}

	public static void print(String line) {
		out.println(line);
	}

	public static String xyz(Location l) {
		return num(l.getX()) + " " + num(l.getY()) + " " + num(l.getZ());
	}

	private static String num(double d) {
		return d == Math.rint(d) ? Long.toString((long) d) : Double.toString(d);
	}

	// One server run: a new world and plug-in, the actions from input until "stop" or its end.
	public static void run(BufferedReader in, PrintStream output) throws Exception {
		out = output;
		Bukkit.worlds.clear();
		Bukkit.players.clear();
		offline.clear();
		Bukkit.pluginManager = new PluginManager();
		Bukkit.scheduler = new BukkitScheduler();
		world = new World("world");
		Bukkit.worlds.put("world", world);

		// Each start loads the plug-in's classes anew in a loader of its own, as a server does.
		ClassLoader loader = new PluginClassLoader();
		String main = null;
		List<String> commands = new ArrayList<>();
		// plugin.yml is read line by line, not as YAML. Only a main: line and command names
		// indented exactly two spaces and ending in a colon are taken, so aliases, permissions and
		// all other keys are ignored.
		try (BufferedReader yml = new BufferedReader(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8))) {
			boolean inCommands = false;
			for (String line; (line = yml.readLine()) != null;) {
				if (line.startsWith("main:")) {
					main = line.substring(5).trim();
				}
				if (!line.startsWith(" ")) {
					inCommands = line.startsWith("commands:");
				} else if (inCommands && line.matches("  \\S+:\\s*")) {
					commands.add(line.trim().replace(":", ""));
				}
			}
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		for (String c : commands) {
			plugin.commands.put(c, new PluginCommand(c));
		}
		plugin.onEnable();
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				try {
					act(plugin, line);
				} catch (RuntimeException e) {
					print("cannot read action: " + line);
				}
			}
		}
		plugin.onDisable();
	}

	private static void act(JavaPlugin plugin, String line) {
		String[] a = line.split("\\s+");
		if (a[0].equals("op") || a[0].equals("join")) {
			Player p = offline.remove(a[1]);
			if (p == null) {
				p = new Player(a[1], a[0].equals("op"), new Location(world, 0, 64, 0));
			}
			Bukkit.players.put(a[1], p);
			call(new PlayerJoinEvent(p), p);
		} else if (a[0].equals("sign")) {
			String[] s = line.split("\\s+", 5);
			block(a, 1).makeSign((s.length == 5 ? s[4] : "").split("\\|", -1));
		} else if (a[0].equals("wait")) {
			// Each waited second is 20 ticks run at once on this thread, not spread over real
			// time.
			for (int i = 0; i < Integer.parseInt(a[1]) * 20; i++) {
				Bukkit.scheduler.tick();
			}
		} else if (a[0].equals("show")) {
			show(a);
		} else {
			player(plugin, a, line);
		}
	}

	private static void player(JavaPlugin plugin, String[] a, String line) {
		Player p = Bukkit.players.get(a[0]);
		if (p == null) {
			print(a[0] + " is not online");
			return;
		}
		Location at = p.getLocation();
		switch (a[1]) {
			case "move":
				Location to = new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), at.getYaw(), at.getPitch());
				// A handler that teleported the player keeps the player there, as on a server.
				if (!call(new PlayerMoveEvent(p, at, to), p) && xyz(p.getLocation()).equals(xyz(at))) {
					p.walkTo(to);
				}
				break;
			case "left":
			case "right":
				call(new PlayerInteractEvent(p, a[1].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block(a, 2)), p);
				break;
			case "break":
				call(new BlockBreakEvent(block(a, 2), p), p);
				break;
			case "place":
				call(new BlockPlaceEvent(block(a, 2), p), p);
				break;
			case "damage":
				if (!call(new EntityDamageEvent(p, Double.parseDouble(a[2])), p)) {
					p.setHealth(Math.max(0, p.getHealth() - Double.parseDouble(a[2])));
				}
				break;
			case "sneak":
				call(new PlayerToggleSneakEvent(p), p);
				break;
			case "drop":
				call(new PlayerDropItemEvent(p), p);
				break;
			case "quit":
				call(new PlayerQuitEvent(p), p);
				offline.put(a[0], Bukkit.players.remove(a[0]));
				break;
			case "give":
				p.getInventory().addItem(new ItemStack(a[2]));
				break;
			default:
				command(plugin, p, a);
		}
	}

	private static void command(JavaPlugin plugin, Player p, String[] a) {
		PluginCommand c = a[1].startsWith("/") ? plugin.getCommand(a[1].substring(1)) : null;
		// Commands not declared in plugin.yml, or that have no executor, only get this message.
		// The executor's return value is ignored, so returning false does not show the command's
		// usage as Bukkit does.
		if (c == null || c.getExecutor() == null) {
			p.sendMessage("Unknown command.");
			return;
		}
		try {
			c.getExecutor().onCommand(p, c, a[1].substring(1), Arrays.copyOfRange(a, 2, a.length));
		} catch (RuntimeException e) {
			e.printStackTrace();
			p.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
	}

	// Calls the event's handlers; true when one of them cancelled it.
	private static boolean call(Event e, Player p) {
		Bukkit.getPluginManager().callEvent(e);
		boolean cancelled = e instanceof Cancellable && ((Cancellable) e).isCancelled();
		if (cancelled) {
			print(p.getName() + ": " + e.getClass().getSimpleName() + " cancelled");
		}
		return cancelled;
	}

	private static Block block(String[] a, int i) {
		return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
	}

	private static void show(String[] a) {
		if (a.length > 2) {
			Block b = block(a, 1);
			print(b.getState() instanceof Sign ? ChatColor.stripColor(String.join(" | ", ((Sign) b.getState()).getLines())) : "no sign at " + a[1] + " " + a[2] + " " + a[3]);
			return;
		}
		Player p = Bukkit.players.get(a[1]);
		if (p == null) {
			print(a[1] + " is not online");
			return;
		}
		print(ChatColor.stripColor(p.getName() + " at " + xyz(p.getLocation()) + ", health " + num(p.getHealth()) + ", food " + p.getFoodLevel() + ", walk speed " + p.getWalkSpeed() + ", " + p.getGameMode()
				+ ", effects " + p.getActivePotionEffects() + ", inventory " + items(p.getInventory().getContents()) + ", armour " + items(p.getInventory().getArmorContents())
				+ ", sidebar " + p.getScoreboard().getObjective(DisplaySlot.SIDEBAR)));
	}

	private static List<ItemStack> items(ItemStack[] stacks) {
		List<ItemStack> l = new ArrayList<>(Arrays.asList(stacks));
		l.removeIf(s -> s == null);
		return l;
	}

	// Defines the plug-in's own classes itself, and hands the API's and Java's to the server's loader.
	private static class PluginClassLoader extends ClassLoader {

		PluginClassLoader() {
			super(StandInServer.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (name.startsWith("java") || name.startsWith("org.bukkit.") || name.startsWith("standin.")) {
				return super.loadClass(name, resolve);
			}
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				if (c != null) {
					return c;
				}
				try (InputStream s = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
					if (s == null) {
						return super.loadClass(name, resolve);
					}
					byte[] b = s.readAllBytes();
					return defineClass(name, b, 0, b.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		}
	}
}
