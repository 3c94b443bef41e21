/*
 * Keeps the shared set of loaded arenas and the X-Run lobby location, and handles the player
 * events that drive a run. The constructor must run once before anything else: it creates the
 * plugin folders, turns each file in the Arenas folder into an Arena, reads the lobby from
 * config.yml, starts a countdown timer and registers the listeners. During play, the move handler
 * checks whether a player in an active arena has entered their next checkpoint's box. The block,
 * place and drop handlers lock down anyone in an arena. Right-clicked "[X-Run]" signs either join
 * an arena by numeric ID or send the player back to the lobby.
 */
package com.pelrerio.arenas;

import com.pelrerio.areaeffects.AreaEffectManager;
import com.pelrerio.config.SyncConfiguration;
import com.pelrerio.logging.Log;
import com.pelrerio.xrun.XRun;

import java.io.File;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class ArenaManager implements Listener {

	/**
	 * Static, so the static helpers and every listener read the same collection that the
	 * constructor fills from disk.
	 */
	public static HashSet<Arena> arenas = new HashSet<Arena>();
	public static final File root = new File("plugins" + File.separator + "X-Run"), arena_root = new File(root + File.separator + "Arenas"), config = new File(root + File.separator + "config.yml");
	public static Loc spawn;

	/**
	 * Ensures that the name provided is unique 
	 * to any existing arenas
	 * @param n
	 * @return true if unique
	 */
	public static boolean isNameUnique(String n) {
		// The comparison ignores case, so "Alpha" and "alpha" count as the same name.
		for (Arena a : arenas) {
			if (a.getArenaName().equalsIgnoreCase(n)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds the next viable arena ID
	 * @return
	 */
	public static int getNextArenaID() {
		// Returns one more than the highest existing ID and does not fill gaps: IDs {1, 4} give 5,
		// and an empty set gives 1.
		int id = 1;
		for (Arena a : arenas) {
			if (a.getArenaID() >= id) {
				id = a.getArenaID() + 1;
			}
		}
		return id;
	}

	/**
	 * Loads the arenas and lobby location, starts the countdown timer
	 * and registers the listeners
	 */
	public ArenaManager() {
		root.mkdirs();
		arena_root.mkdirs();
		// Each file in the Arenas folder becomes one Arena, whatever its name.
		for (File f : arena_root.listFiles()) {
			arenas.add(new Arena(new SyncConfiguration(f)));
		}
		SyncConfiguration io = new SyncConfiguration(config);
		// The default is written only when config.yml is missing; the read below runs either way,
		// and the same default covers a file that lacks the key.
		if (!config.exists()) {
			io.createFile();
			io.add("XRunLobby", "world,0,0,0,0,0");
			io.write();
		}
		io.read();
		spawn = new Loc(io.getString("XRunLobby", "world,0,0,0,0,0"));

		// Runs with no delay and then every 20 ticks (about once a second), ticking each arena's
		// countdown on the main thread.
		Bukkit.getScheduler().runTaskTimer(XRun.p, new Runnable() {

			@Override
			public void run() {
				for (Arena a : arenas) {
					a.countdownTick();
				}
			}

		}, 0, 20);

		// Registered last, so handlers never run before the arenas and lobby are loaded.
		Bukkit.getPluginManager().registerEvents(this, XRun.p);
	}

	/**
	 * Update the XRun Spawn
	 * @param p
	 */
	public static void changeXRUNSpawn(Player p) {
		// Only operators may move the lobby; the player's current position is stored both in
		// memory and under XRunLobby in config.yml.
		if (p.isOp()) {
			spawn = new Loc(p.getLocation());
			SyncConfiguration io = new SyncConfiguration(config);
			io.add("XRunLobby", spawn.toString());
			io.write();
			Log.player(p, ChatColor.GREEN + "X-Run spawn location updated.");
		} else {
			Log.player(p, ChatColor.RED + "Only operators can perform this command!");
		}
	}

	/**
	 * Fix walkspeed
	 * @param evt
	 */
	@EventHandler
	public void join(PlayerJoinEvent evt) {
		// 0.2 is Bukkit's default walk speed, so any altered speed is reset when a player joins.
		evt.getPlayer().setWalkSpeed(0.2F);
	}

	@EventHandler
	public void move(PlayerMoveEvent evt) {
		Player p = evt.getPlayer();
		// Only active arenas count here, and the first one listing the player's name is used.
		Arena use = null;
		for (Arena a : arenas) {
			if (a.isActive()) {
				if (a.getPlayers().containsKey(p.getName())) {
					use = a;
					break;
				}
			}
		}

		// Area effects are processed on every move, whether or not the player is in an arena.
		AreaEffectManager.processMove(p);

		if (use != null) {
			Location to = evt.getTo(), from = evt.getFrom();
			// The midpoint is tested too, so one large move is less likely to jump over a thin
			// box; moving from x=10 to x=12 also tests x=11.
			Location mid = new Location(to.getWorld(), (from.getX() + ((to.getX() - from.getX()) / 2)), (from.getY() + ((to.getY() - from.getY()) / 2)), (from.getZ() + ((to.getZ() - from.getZ()) / 2)));

			Checkpoint next = use.getNextCheckpoint(p.getName());
			Bounds b = next.getBounds();

			// Bounds are inclusive on all three axes; the return makes passedCheckpoint run at
			// most once per move event.
			for (Location l : new Location[]{from, mid, to}) {
				if (l.getX() >= b.lx && l.getX() <= b.mx) {
					if (l.getY() >= b.ly && l.getY() <= b.my) {
						if (l.getZ() >= b.lz && l.getZ() <= b.mz) {
							use.passedCheckpoint(p, next);
							return;
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void breakBlock(BlockBreakEvent evt) {
		// Any arena counts, active or not, so waiting players are locked down too.
		for (Arena a : arenas) {
			if (a.getPlayers().containsKey(evt.getPlayer().getName())) {
				evt.setCancelled(true);
				return;
			}
		}
	}

	@EventHandler
	public void placeBlock(BlockPlaceEvent evt) {
		for (Arena a : arenas) {
			if (a.getPlayers().containsKey(evt.getPlayer().getName())) {
				evt.setCancelled(true);
				return;
			}
		}
	}

	@EventHandler
	public void dropItem(PlayerDropItemEvent evt) {
		for (Arena a : arenas) {
			if (a.getPlayers().containsKey(evt.getPlayer().getName())) {
				evt.setCancelled(true);
				return;
			}
		}
	}

	/**
	 * Handle right click interaction to join a game
	 * @param evt
	 */
	@EventHandler
	public void interact(PlayerInteractEvent evt) {
		if (evt.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (evt.getClickedBlock() != null) {
				if (evt.getClickedBlock().getState() instanceof Sign) {
					Player p = evt.getPlayer();
					Sign s = (Sign) evt.getClickedBlock().getState();
					String[] lines = s.getLines();
					// Colours are stripped from the first line, so coloured "[X-Run]" headers
					// still match; "Record Time" signs are ignored.
					if (ChatColor.stripColor(lines[0]).equalsIgnoreCase("[X-Run]")) {
						if (!(ChatColor.stripColor(lines[1]).equalsIgnoreCase("Record Time"))) {
							// This compares the raw line including its green colour code, so an
							// uncoloured "Click to Leave" falls through to ID parsing and fails.
							if (!(lines[1].equalsIgnoreCase(ChatColor.GREEN + "Click to Leave"))) {
								int arenaID = -1;
								try {
									arenaID = Integer.parseInt(ChatColor.stripColor(lines[1]));
								} catch (NumberFormatException e) {
									p.sendMessage(ChatColor.DARK_RED + "Invalid sign. Couldn't parse arena ID on line 2!");
									return;
								}
								Arena selected = null;
								for (Arena a : arenas) {
									if (a.getArenaID() == arenaID) {
										selected = a;
										break;
									}
								}
								if (selected == null) {
									Log.player(p, ChatColor.RED + "No arena with this ID exists!");
									return;
								}
								// When joining is refused, a running game is reported before the
								// full case.
								if (selected.canJoin()) {
									selected.joinGame(p);
									return;
								} else {
									if (selected.isActive()) {
										Log.player(p, ChatColor.RED + "The game is already underway.");
										return;
									}
									Log.player(p, ChatColor.RED + "This game is full.");
									return;
								}
							} else {
								// A lobby at 0,0,0 is treated as never set. Otherwise the player
								// leaves the first arena that lists them, then is teleported.
								if (spawn.getX() != 0 || spawn.getY() != 0 || spawn.getZ() != 0) {
									for (Arena a : arenas) {
										if (a.getPlayers().containsKey(p.getName())) {
											a.removePlayer(p, true);
											break;
										}
									}
									p.teleport(spawn.getBukkitLocation());
								} else {
									p.sendMessage(ChatColor.RED + "The lobby location has not been set yet.");
								}
							}
						}
					}
				}
			}
		}
	}

}
