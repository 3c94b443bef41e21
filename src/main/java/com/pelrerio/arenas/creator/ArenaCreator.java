/*
 * Runs the /xr command and the sign clicks it sets up. onCommand lets only player operators
 * through, then hands each subcommand either straight to ArenaManager or AreaEffectManager or, for
 * the building steps, to build. build fills the shared fields of the one arena being built until
 * save writes them to a Key:value file and adds the arena to ArenaManager.arenas. A build has to
 * begin with create, which claims the builder slot and resets the parts. sign and leavesign only
 * record a pending choice, which interact completes on that player's next right-click on a sign.
 */
package com.pelrerio.arenas.creator;

import com.pelrerio.areaeffects.AreaEffectManager;
import com.pelrerio.arenas.Arena;
import com.pelrerio.arenas.ArenaManager;
import com.pelrerio.arenas.Checkpoint;
import com.pelrerio.arenas.Loc;
import com.pelrerio.config.SyncConfiguration;
import com.pelrerio.logging.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * The /xr command: operators build arenas, one operator and one arena at a time, set the X-Run
 * lobby, start races, make leave signs and manage area effects.
 */
public class ArenaCreator implements CommandExecutor, Listener {

	// the operator building an arena; null means nobody is
	private String builder;
	/**
	 * Set by create; save uses both, and interact writes id on the arena's sign.
	 */
	private String name;
	private int id;
	/**
	 * The arena's parts. pos1 and pos2 are the corners of the next checkpoint and are cleared once
	 * it is made.
	 */
	private Loc lobby, spawn, sign, pos1, pos2;
	/**
	 * Kept in the order added; save writes them in this order, joined with '@'.
	 */
	private ArrayList<Checkpoint> checkpoints = new ArrayList<Checkpoint>();
	private Checkpoint win;
	// player name to "sign" or "leavesign": what that player's next right-click on a sign makes it
	private HashMap<String, String> signClicks = new HashMap<String, String>();

	/**
	 * Registering here lets interact receive the sign clicks.
	 */
	public ArenaCreator(Plugin plugin) {
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("Only players can perform this command!");
			return true;
		}
		Player p = (Player) sender;
		if (!p.isOp()) {
			Log.player(p, ChatColor.RED + "Only operators can perform this command!");
			return true;
		}
		// Only the subcommand is lower-cased, so names and IDs keep their case.
		String sub = args.length > 0 ? args[0].toLowerCase() : "";
		String arg = args.length > 1 ? args[1] : null;
		if (sub.equals("setlobby")) {
			ArenaManager.changeXRUNSpawn(p);
		} else if (sub.equals("create") && arg != null) {
			create(p, arg);
		} else if (sub.equals("start") && arg != null) {
			start(p, arg);
		} else if (sub.equals("leavesign")) {
			// sub is "leavesign" here, and interact treats every choice other than "sign" as a
			// leave sign.
			signClicks.put(p.getName(), sub);
			Log.player(p, ChatColor.GREEN + "Right-click a sign to make it a leave sign.");
		} else if (sub.equals("effect") && arg != null) {
			effect(p, arg.toLowerCase(), args.length > 2 ? args[2] : null);
		} else if (sub.matches("lobby|spawn|pos1|pos2|checkpoint|win|sign|save|cancel")) {
			// equals on a null builder is false, so these steps are refused to everyone while no
			// build is under way.
			if (!p.getName().equals(builder)) {
				Log.player(p, ChatColor.RED + (builder == null ? "You are not building an arena. Use /xr create NAME." : builder + " is building an arena."));
			} else {
				build(p, sub, args);
			}
		} else {
			help(p);
		}
		return true;
	}

	private void help(Player p) {
		Log.player(p, ChatColor.GRAY + "/xr setlobby | create NAME | lobby | spawn | sign | pos1 | pos2 | checkpoint [TYPE:amplifier ...] | win | save | cancel | start ID | leavesign");
		Log.player(p, ChatColor.GRAY + "/xr effect create NAME | add TYPE:amplifier | save | cancel | remove NAME | list");
	}

	private void create(Player p, String n) {
		if (builder != null) {
			Log.player(p, ChatColor.AQUA + builder + " is already building an arena.");
		} else if (!ArenaManager.isNameUnique(n)) {
			Log.player(p, ChatColor.RED + "An arena with this name already exists.");
		} else {
			builder = p.getName();
			name = n;
			// The ID is taken when the build starts, so the sign clicked during the build can
			// already carry it.
			id = ArenaManager.getNextArenaID();
			lobby = spawn = sign = pos1 = pos2 = null;
			checkpoints.clear();
			win = null;
			Log.player(p, ChatColor.GREEN + "Building arena " + n + " with ID " + id + ".");
		}
	}

	private void build(Player p, String sub, String[] args) {
		// Taken for every step; Loc keeps the world, block coordinates and facing of where the
		// player stands.
		Loc here = new Loc(p.getLocation());
		if (sub.equals("lobby")) {
			lobby = here;
		} else if (sub.equals("spawn")) {
			spawn = here;
		} else if (sub.equals("pos1")) {
			pos1 = here;
		} else if (sub.equals("pos2")) {
			pos2 = here;
		} else if (sub.equals("sign")) {
			signClicks.put(p.getName(), sub);
			Log.player(p, ChatColor.GREEN + "Right-click the arena's sign.");
			// No "set" message here; the sign counts only once interact records it.
			return;
		} else if (sub.equals("checkpoint") || sub.equals("win")) {
			// Both corners must be set because the Checkpoint is built from them.
			if (pos1 == null || pos2 == null) {
				Log.player(p, ChatColor.RED + "Set pos1 and pos2 first.");
				return;
			}
			PotionEffect[] fx = null;
			// Each argument after "checkpoint" is one TYPE:amplifier effect; "win" ignores extra
			// arguments and gets no effects.
			if (sub.equals("checkpoint") && args.length > 1) {
				fx = new PotionEffect[args.length - 1];
				for (int i = 1; i < args.length; i++) {
					fx[i - 1] = parseEffect(p, args[i]);
					// The first bad effect ends the step: nothing is added and the corners are
					// kept, so the player can retry with the same pos1 and pos2.
					if (fx[i - 1] == null) {
						return;
					}
				}
			}
			// Where the player stands becomes the checkpoint's respawn point, written before the
			// two corners in its text form.
			Checkpoint c = new Checkpoint(p.getWorld().getName(), pos1, pos2, here, fx);
			if (sub.equals("win")) {
				// A second win replaces the first.
				win = c;
			} else {
				checkpoints.add(c);
			}
			// Clearing the corners makes each checkpoint need its own pos1 and pos2, which the
			// check above enforces.
			pos1 = null;
			pos2 = null;
		} else if (sub.equals("save")) {
			save(p);
			return;
		} else {
			stopBuilding(p);
			Log.player(p, ChatColor.RED + "Cancelled building arena " + name + ".");
			return;
		}
		// For a checkpoint the message counts those made so far, so the second one reads
		// "Checkpoint 2 set."; other steps echo the subcommand, as in "lobby set."
		Log.player(p, ChatColor.GREEN + (sub.equals("checkpoint") ? "Checkpoint " + checkpoints.size() : sub) + " set.");
	}

	/**
	 * Reads TYPE:amplifier: "SPEED:1" gives SPEED at amplifier 1 lasting Integer.MAX_VALUE ticks.
	 * On bad input it tells the player why and returns null.
	 */
	private PotionEffect parseEffect(Player p, String s) {
		String[] args = s.split(":");
		PotionEffectType type = PotionEffectType.getByName(args[0]);
		if (type == null) {
			p.sendMessage(ChatColor.RED + "Invalid potion name entered!");
			return null;
		}
		try {
			// A missing ":amplifier", as in "SPEED", fails at args[1] and gets the same message as
			// a non-number.
			return new PotionEffect(type, Integer.MAX_VALUE, Integer.parseInt(args[1]));
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			p.sendMessage(ChatColor.RED + "Potion amplitude must be an integer");
			return null;
		}
	}

	private void save(Player p) {
		// Lists each missing part in a fixed order, so a build with only a lobby gives " spawn
		// sign checkpoint win". The corners are not required.
		String missing = (lobby == null ? " lobby" : "") + (spawn == null ? " spawn" : "") + (sign == null ? " sign" : "") + (checkpoints.isEmpty() ? " checkpoint" : "") + (win == null ? " win" : "");
		if (!missing.isEmpty()) {
			Log.player(p, ChatColor.RED + "Still missing:" + missing);
			return;
		}
		File file = new File(ArenaManager.arena_root, name + ".yml");
		SyncConfiguration io = new SyncConfiguration(file);
		// createFile makes the Arenas folder when it is missing, and write cannot create the file
		// without it.
		io.createFile();
		io.add("ArenaName", name);
		io.add("ArenaID", id);
		// Loc and Checkpoint values are written as their toString text.
		io.add("Lobby", lobby);
		io.add("Spawn", spawn);
		io.add("Sign", sign);
		StringBuilder cps = new StringBuilder();
		for (Checkpoint c : checkpoints) {
			// The '@' goes only between entries, so two checkpoints give "first@second".
			cps.append(cps.length() > 0 ? "@" : "").append(c);
		}
		io.add("Checkpoints", cps);
		io.add("WinCheckpoint", win);
		io.write();
		// The file is written before the arena is made from a configuration over that same file.
		ArenaManager.arenas.add(new Arena(new SyncConfiguration(file)));
		Log.player(p, ChatColor.GREEN + "Arena " + name + " saved with ID " + id + ".");
		stopBuilding(p);
	}

	// the next /xr create starts from no parts; a sign click still pending is dropped
	private void stopBuilding(Player p) {
		builder = null;
		// remove(key, value) drops only a pending "sign" choice, so a pending leave sign survives.
		signClicks.remove(p.getName(), "sign");
	}

	/**
	 * Uses the first arena in ArenaManager.arenas with that ID; an arena that is already active is
	 * left as it is.
	 */
	private void start(Player p, String arg) {
		int arenaID;
		try {
			arenaID = Integer.parseInt(arg);
		} catch (NumberFormatException e) {
			Log.player(p, ChatColor.RED + "The arena ID must be a number.");
			return;
		}
		for (Arena a : ArenaManager.arenas) {
			if (a.getArenaID() == arenaID) {
				if (a.isActive()) {
					Log.player(p, ChatColor.RED + "The game is already underway.");
				} else {
					a.forceStart();
					Log.player(p, ChatColor.GREEN + "Arena " + arenaID + " started.");
				}
				return;
			}
		}
		Log.player(p, ChatColor.RED + "No arena with this ID exists!");
	}

	/**
	 * create, remove and list work with no area effect in progress; add, save and cancel need one,
	 * and add also needs its TYPE:amplifier argument.
	 */
	private void effect(Player p, String sub, String arg) {
		if (sub.equals("create") && arg != null) {
			AreaEffectManager.startSetting(p, arg);
		} else if (sub.equals("remove") && arg != null) {
			AreaEffectManager.removeAreaEffect(p, arg);
		} else if (sub.equals("list")) {
			AreaEffectManager.displayFX(p);
		} else if (!sub.matches("add|save|cancel") || (sub.equals("add") && arg == null)) {
			help(p);
		} else if (!AreaEffectManager.isSetting(p)) {
			p.sendMessage(ChatColor.RED + "You are not setting an area effect.");
		} else if (sub.equals("add")) {
			AreaEffectManager.addPotionEffect(p, arg);
		} else if (sub.equals("save")) {
			AreaEffectManager.saveAreaEffect(p);
		} else {
			// Only "cancel" reaches this branch.
			AreaEffectManager.stopSetting(p);
		}
	}

	/**
	 * Makes the clicked sign the arena's sign or a leave sign, after /xr sign or /xr leavesign
	 * @param evt
	 */
	@EventHandler
	public void interact(PlayerInteractEvent evt) {
		Player p = evt.getPlayer();
		String click = signClicks.get(p.getName());
		// Needs a pending choice and a right-click on a block whose state is a Sign; any other
		// click leaves the choice pending.
		if (click != null && evt.getAction() == Action.RIGHT_CLICK_BLOCK && evt.getClickedBlock() != null && evt.getClickedBlock().getState() instanceof Sign) {
			Sign s = (Sign) evt.getClickedBlock().getState();
			s.setLine(0, "[X-Run]");
			if (click.equals("sign")) {
				// Only the builder can have asked for this choice, so the sign goes into the
				// current build and gets its ID on the second line.
				sign = new Loc(evt.getClickedBlock().getLocation());
				s.setLine(1, Integer.toString(id));
			} else {
				s.setLine(1, ChatColor.GREEN + "Click to Leave");
			}
			// update(true) forces the new lines onto the block.
			s.update(true);
			// One click per command: further sign clicks do nothing until the command is given
			// again.
			signClicks.remove(p.getName());
			Log.player(p, ChatColor.GREEN + "Sign set.");
		}
	}
}
