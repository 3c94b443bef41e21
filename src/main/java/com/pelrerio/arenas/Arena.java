/*
 * Runs one race arena on a Bukkit server. The constructor loads its settings from a
 * SyncConfiguration and registers the object as an event listener; players then pass from joinGame
 * through a lobby countdown, the race and an ending. Each countdownTick call counts one second: it
 * starts the race through startGame when the lobby count runs out, and calls forceRemoveAll when
 * the race time limit does. Shared maps hold each player's remaining lives and next checkpoint
 * index, and the damage, checkpoint and quit events change them. passedCheckpoint, endGame and
 * forceRemoveAll each end a race by restoring saved inventories and resetting active,
 * countdownStarted and countdown.
 */
package com.pelrerio.arenas;

import com.pelrerio.config.SyncConfiguration;
import com.pelrerio.logging.Log;
import com.pelrerio.xrun.XRun;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Arena implements Listener {

    // arena name
    private String arenaName;

    // checkpoints
    private final Checkpoint[] checkpoints;
    /**
     * Target handed out once a player's position reaches the number of regular checkpoints;
     * reaching it is handled by the win branch of passedCheckpoint.
     */
    private final Checkpoint win;

    // player(s)
    private HashMap<String, Integer> players = new HashMap<String, Integer>(); // value is number of 'lives' left (deaths left)
    /**
     * During a race this holds minus the start time in milliseconds, set in startGame and
     * completed in passedCheckpoint.
     */
    private long totalTime;
    private HashMap<String, Integer> positions = new HashMap<String, Integer>(); // value is number of next checkpoint to pass

    private boolean active = false; // started

    // locations
    private final Loc lobby;
    /**
     * Race start point, and the respawn point for a player who dies before passing any checkpoint.
     */
    private final Loc spawn;
    /**
     * Position of the status sign; updateSign treats the block directly below it as the record
     * sign.
     */
    private final Loc sign;

    // config
    private final int minPlayers;
    private final int maxPlayers;
    private final int countdownSeconds;
    private final int maxDeaths;
    private final int arenaID;
    private final int arenaTimeout; // game max time
    private final boolean canCrouch;
    public float walkSpeed;

    private boolean countdownStarted = false;
    /**
     * Seconds left in the current phase: the lobby countdown while inactive, the race time limit
     * while active.
     */
    private int countdown;

    private ArenaScoreboard scoreboard = new ArenaScoreboard(); // one scoreboard per arena

    //config io
    private final File file;

    //records
    private String recordHolder;
    /**
     * Best finish time in milliseconds; a value of 0 or less, or a holder of "null", means no
     * record is shown.
     */
    private long recordTime;

    public Arena(SyncConfiguration io) {

        io.read();

        file = io.getFile();

        // Checkpoints are stored as one string joined by "@", so "a@b@c" gives three; an empty
        // value still splits into one element, giving a one-entry array.
        String[] cps = io.getString("Checkpoints", "").split("@");
        checkpoints = new Checkpoint[cps.length];
        for (int i = 0; i < cps.length; i++) {
            checkpoints[i] = new Checkpoint(cps[i]);
        }

        // The record is stored as "holder:millis"; the default "null:0" yields holder "null" and
        // time 0, which count as no record. A value without ':' or with a non-numeric time throws
        // while loading.
        String rec = io.getString("RECORD", "null:0");
        recordHolder = rec.split(":")[0];
        recordTime = Long.parseLong(rec.split(":")[1]);

        win = new Checkpoint(io.getString("WinCheckpoint", ""));
        lobby = new Loc(io.getString("Lobby", ""));
        spawn = new Loc(io.getString("Spawn", ""));
        sign = new Loc(io.getString("Sign", ""));
        minPlayers = io.getInt("MinPlayers", 2);
        maxPlayers = io.getInt("MaxPlayers", 15);
        countdownSeconds = io.getInt("CountdownSeconds", 300);
        countdown = countdownSeconds;
        maxDeaths = io.getInt("MaxDeaths", 5);
        arenaID = io.getInt("ArenaID", 0);
        arenaName = io.getString("ArenaName", "Name");
        arenaTimeout = io.getInt("ArenaTimeout", 600);
        canCrouch = io.getBoolean("CanCrouch", false);

        walkSpeed = (float) io.getDouble("WalkSpeed", 0.4);

        Log.console("Loaded arena '" + arenaName + "'.");
        // Every handler below acts only on names found in players, so registering each arena
        // separately keeps arenas apart.
        Bukkit.getPluginManager().registerEvents(this, XRun.p);
        updateSign();
    }

    @EventHandler
    public void sneak(PlayerToggleSneakEvent evt) {
        // Crouching is cancelled only for this arena's players, and only when CanCrouch is false.
        if (!canCrouch && players.containsKey(evt.getPlayer().getName())) {
            evt.setCancelled(true);
        }
    }

    // start the game
    public void startGame() {

        active = true;

        countdownStarted = false;
        // The same countdown field now counts the race time limit, starting from arenaTimeout
        // instead of the lobby length.
        countdown = arenaTimeout;
        totalTime = -System.currentTimeMillis();

        // tp players to spawn
        for (String s : players.keySet()) {
            // Stored names with no online player are skipped but keep their map entries.
            Player p = Bukkit.getPlayerExact(s);
            if (p != null) {
                p.teleport(spawn.getBukkitLocation());
                p.setGameMode(GameMode.SURVIVAL);
                p.setFlying(false);
                p.setWalkSpeed(walkSpeed);
            }
        }

    }

    // advances the lobby countdown or the running game's timer by one second
    public void countdownTick() {

        if (!active) { // non active countdown

            // Once the count reaches minPlayers the countdown is marked started and stays so on
            // later ticks.
            if (players.size() >= minPlayers) { // can start

                if (!countdownStarted) { // start if needed

                    countdownStarted = true;
                }

            } else if (players.size() < 2) { //reset

                // Reached only when the count is below 2; with a count from 2 up to minPlayers
                // minus one, neither branch runs and a countdown already started keeps going.
                countdownStarted = false; //stop
                countdown = countdownSeconds; //reset
            }

            if (countdownStarted) { // countdown

                // The decrement comes before the checks, so with CountdownSeconds 300 the first
                // started tick shows 299, and the minute notices fall at 240, 180 and 120, each as
                // the count divided by 60.
                countdown--;

                // At zero the race starts, and startGame replaces countdown with the arena
                // timeout.
                if (countdown <= 0) {

                    ///START
                    localAnnounce(ChatColor.GRAY + "Game started!");
                    startGame();

                } else {

                    if (countdown == 1) {
                        localAnnounce(ChatColor.GRAY + "The game will begin in " + ChatColor.LIGHT_PURPLE + "1 " + ChatColor.GRAY + "second.");
                    } else if (countdown <= 5) {
                        localAnnounce(ChatColor.GRAY + "The game will begin in " + ChatColor.LIGHT_PURPLE + Integer.toString(countdown) + ChatColor.GRAY + " seconds.");
                    } else if (countdown == 15) {
                        localAnnounce(ChatColor.GRAY + "The game will begin in " + ChatColor.LIGHT_PURPLE + "15 " + ChatColor.GRAY + "seconds.");
                    } else if (countdown == 30) {
                        localAnnounce(ChatColor.GRAY + "The game will begin in " + ChatColor.LIGHT_PURPLE + "30 " + ChatColor.GRAY + "seconds.");
                    } else if (countdown == 60) {
                        localAnnounce(ChatColor.GRAY + "The game will begin in " + ChatColor.LIGHT_PURPLE + "1 " + ChatColor.GRAY + "minute.");
                    } else if (countdown > 60) {
                        if ((countdown % 60) == 0) {
                            localAnnounce(ChatColor.GRAY + "The game will begin in " + ChatColor.LIGHT_PURPLE + (countdown / 60) + ChatColor.GRAY + " minutes.");
                        }
                    }
                }
            }

        } else { //active countdown
            // With ArenaTimeout 600, minute notices come from 540 down to 120, then at 60, 30, 15
            // and each of the last five seconds.
            countdown--;

            if (countdown <= 0) {

                // Time ran out: every player is sent back with a draw message and the arena is
                // reset.
                forceRemoveAll();
                //run out of time

            } else {

                if (countdown == 1) {
                    localAnnounce(ChatColor.GRAY + "Time Remaining : " + ChatColor.LIGHT_PURPLE + "1 " + ChatColor.GRAY + "second.");
                } else if (countdown <= 5) {
                    localAnnounce(ChatColor.GRAY + "Time Remaining : " + ChatColor.LIGHT_PURPLE + Integer.toString(countdown) + ChatColor.GRAY + " seconds.");
                } else if (countdown == 15) {
                    localAnnounce(ChatColor.GRAY + "Time Remaining : " + ChatColor.LIGHT_PURPLE + "15 " + ChatColor.GRAY + "seconds.");
                } else if (countdown == 30) {
                    localAnnounce(ChatColor.GRAY + "Time Remaining : " + ChatColor.LIGHT_PURPLE + "30 " + ChatColor.GRAY + "seconds.");
                } else if (countdown == 60) {
                    localAnnounce(ChatColor.GRAY + "Time Remaining : " + ChatColor.LIGHT_PURPLE + "1 " + ChatColor.GRAY + "minute.");
                } else if (countdown > 60) {
                    if ((countdown % 60) == 0) {
                        localAnnounce(ChatColor.GRAY + "Time Remaining : " + ChatColor.LIGHT_PURPLE + (countdown / 60) + ChatColor.GRAY + " minutes.");
                    }
                }

            }

        }

        // Runs on every tick in both phases, so the sign follows changes of active.
        updateSign();

    }

    // Forced start
    public void forceStart() {
        // Skips the player count check and the countdown, so it starts with any number of players,
        // including none.
        startGame();
    }

    // update the info sign
    private void updateSign() {

        // Needs the sign's world to be loaded, since Bukkit.getWorld returns null for a world it
        // does not know.
        Block b = Bukkit.getWorld(sign.getWorld()).getBlockAt(sign.getX(), sign.getY(), sign.getZ());

        // Lines are written only if the block really holds a sign, so a broken or replaced sign is
        // left alone.
        if (b.getState() instanceof Sign) {
            Sign s = (Sign) b.getState();
            String status;
            if (!active) {
                status = ChatColor.GREEN + "Click to Join";
            } else {
                status = ChatColor.DARK_AQUA + "In Progress";
            }
            s.setLine(2, status);
            s.setLine(3, arenaName);
            // update(true) forces the changed state onto the block; setLine alone changes only the
            // state snapshot.
            s.update(true);
        }

        // When the block below the status sign is a sign, it shows the record holder and time.
        if (b.getRelative(0, -1, 0).getState() instanceof Sign) {

            Sign s = (Sign) b.getRelative(0, -1, 0).getState();

            s.setLine(0, ChatColor.BLACK + "[" + ChatColor.DARK_BLUE + "X-Run" + ChatColor.BLACK + "]");

            s.setLine(1, ChatColor.GREEN + "Record Time");

            if (!recordHolder.equalsIgnoreCase("null") && recordTime > 0) {

                s.setLine(2, ChatColor.LIGHT_PURPLE + recordHolder);

                // Example: 45230 ms gives secs 45 and ms 230; padded "230" cut to two digits gives
                // "00:45.23". recordTime / 1000 is long division, so Math.ceil gets a whole number
                // and seconds are truncated, not rounded up.
                if ((recordTime / 1000) < 60) { // just seconds...

                    int secs = (int) Math.ceil(recordTime / 1000);

                    int ms = (int) (recordTime - (secs * 1000));

                    s.setLine(3, ChatColor.BOLD + "00:" + secs + "." + String.format("%03d", ms).substring(0, 2));

                } else {

                    // Example: 72500 ms gives mins 1, then secs 12 from 12500 / 1000.0 cast down,
                    // then ms 500, so the line reads "1:12.50".
                    int mins = (int) Math.ceil(recordTime / 60000);

                    int secs = (int) (Math.ceil(recordTime - (mins * 1000 * 60)) / 1000d);

                    int ms = (int) (recordTime - (mins * 60 * 1000) - (secs * 1000));

                    String set = "";
                    try {
                        // Math.abs keeps a minus sign out of the padded milliseconds.
                        set = mins + ":" + secs + "." + String.format("%03d", Math.abs(ms)).substring(0, 2);
                    } catch (StringIndexOutOfBoundsException e) {
                        set = mins + ":" + secs + "." + "00";
                    }

                    s.setLine(3, set);

                }

            } else {

                // Shown when no record exists, for example with the default "null:0".
                s.setLine(2, ChatColor.RED + "00:00.00");
                s.setLine(3, ChatColor.RED + "Undefined");

            }

            s.update(true);

        }

    }

    /**
     * Keyed by player name, filled in joinGame and consumed with remove when the player leaves, so
     * each saved set is restored once.
     */
    private HashMap<String, ItemStack[]> savedInventory = new HashMap<String, ItemStack[]>(), savedArmor = new HashMap<String, ItemStack[]>();

    public void joinGame(Player p) {
        localAnnounce(ChatColor.AQUA + p.getName() + " has joined the game.");
        // Lives start at maxDeaths; with MaxDeaths 5 a player respawns after four lethal hits and
        // is eliminated by the fifth.
        players.put(p.getName(), maxDeaths); // set to max deaths
        positions.put(p.getName(), 0); // 0 = next checkpoint (spawn)
        p.teleport(lobby.getBukkitLocation()); // tp to lobby

        // The player count is announced only from the second player on; the needed count is
        // announced on every join.
        if (players.size() > 1) {
            localAnnounce(ChatColor.GRAY + "There are now " + ChatColor.LIGHT_PURPLE + players.size() + ChatColor.GRAY + " players in the game.");
        }

        localAnnounce(ChatColor.LIGHT_PURPLE + "" + minPlayers + ChatColor.GRAY + " players are needed until the game can begin.");

        // Saving happens before clearInventory; saved after the clear, the restore in removePlayer
        // or forceRemoveAll would hand back an empty inventory.
        savedInventory.put(p.getName(), p.getInventory().getContents());
        savedArmor.put(p.getName(), p.getInventory().getArmorContents());
        clearInventory(p);

        p.setWalkSpeed(walkSpeed);
        p.setGameMode(GameMode.SURVIVAL);
        p.setFlying(false);

        scoreboard.setPlayerLives(p, maxDeaths);
        scoreboard.showScoreboard(p);
    }

    /**
     * Empties the main contents and all four armor slots.
     */
    private void clearInventory(Player player) {
        player.getInventory().clear();
        player.getInventory().setHelmet(null);
        player.getInventory().setChestplate(null);
        player.getInventory().setLeggings(null);
        player.getInventory().setBoots(null);
    }

    // player has died, tp to last cp
    @EventHandler
    public void damage(EntityDamageEvent evt) {
        if (evt.getEntity() instanceof Player) {
            final Player p = (Player) evt.getEntity();
            if (players.containsKey(p.getName())) {
                // Tests whether this hit would bring health to zero or below, e.g. health 4 and
                // damage 5; the event is cancelled, so the player never actually dies.
                if (p.getHealth() - evt.getDamage() <= 0) {
                    evt.setCancelled(true);

                    int lives = players.get(p.getName());

                    // The lethal hit that lands with one life left removes the player as
                    // eliminated instead of respawning them, which may end the race.
                    if (lives == 1) {
                        // out of deaths, remove player
                        removePlayer(p, true);// true = message
                    } else {
                        players.put(p.getName(), lives - 1);

                        int posi = positions.get(p.getName());

                        p.setHealth(20);
                        p.setFoodLevel(20);

                        // Otherwise the player returns to the spawn of the last checkpoint passed,
                        // at index position minus one; position 2 uses checkpoints[1].
                        if (posi == 0) { // no checkpoints passed
                            p.teleport(spawn.getBukkitLocation());
                        } else {
                            p.teleport(checkpoints[posi - 1].getSpawn().getBukkitLocation());
                        }

                        // Fire is put out after a 15-tick delay rather than at once.
                        Bukkit.getScheduler().runTaskLater(XRun.p, new Runnable() {

                            public void run() {
                                p.setFireTicks(0);
                            }
                        }, 15L);

                        scoreboard.setPlayerLives(p, lives - 1);

                    }
                }
            }
        }
    }

    // remove if player quits/leaves server
    @EventHandler
    public void quit(PlayerQuitEvent evt) {
        // Leaving the server counts as an elimination, so it is announced and can end a running
        // race.
        if (players.containsKey(evt.getPlayer().getName())) {
            removePlayer(evt.getPlayer(), true);
        }
    }

    @EventHandler
    public void drop(PlayerDropItemEvent evt) {
        // Item drops are blocked only for this arena's players.
        if (players.containsKey(evt.getPlayer().getName())) {
            evt.setCancelled(true);
        }
    }

    public void forceRemoveAll() {
        // Everyone goes to the shared ArenaManager spawn, not to this arena's lobby.
        Location tele = ArenaManager.spawn.getBukkitLocation();
        for (String s : players.keySet()) {
            final Player p = Bukkit.getPlayerExact(s);
            if (p != null) {
                p.teleport(tele);
                clearInventory(p);
                // Restores the items saved in joinGame; remove drops the saved entries so they are
                // not reused.
                p.getInventory().setContents(savedInventory.remove(p.getName()));
                p.getInventory().setArmorContents(savedArmor.remove(p.getName()));
                // 0.2 is the default Bukkit walk speed, undoing the arena's WalkSpeed.
                p.setWalkSpeed(0.2f);
                scoreboard.removePlayer(p);
                scoreboard.hideScoreboard(p);
                Bukkit.getScheduler().runTaskLater(XRun.p, new Runnable() {

                    public void run() {
                        p.setFireTicks(0);
                    }
                }, 15L);
                // Fire is cleared now and again 15 ticks later.
                p.setFireTicks(0);
                p.setFallDistance(0f);
                p.setHealth(20);
                p.setFoodLevel(20);
                for (PotionEffect pe : p.getActivePotionEffects()) {
                    p.removePotionEffect(pe.getType());
                }
                Log.player(p, ChatColor.RED + "The game ended in a draw!");
                Log.player(p, ChatColor.RED + "The race wasn't completed in time.");
            }
        }
        // The maps are cleared only after the loop, because removing entries while iterating over
        // keySet would break the iteration.
        players.clear();
        positions.clear();
        active = false;
        countdownStarted = false;
        countdown = countdownSeconds;
        updateSign();
    }

    /**
     * Detaches one player: drops their lives and position entries, sends them to the shared spawn
     * and restores their saved items and scoreboard. Speed, fire, fall distance, health and food
     * are reset 12 ticks later. With eliminated true it also announces the elimination and may end
     * the race.
     */
    public void removePlayer(Player p, boolean eliminated) {
        if (players.containsKey(p.getName())) {
            players.remove(p.getName());
        }
        if (positions.containsKey(p.getName())) {
            positions.remove(p.getName());
        }
        // Runs even when the player is no longer in the maps, as in passedCheckpoint after
        // players.clear().
        p.teleport(ArenaManager.spawn.getBukkitLocation());
        clearInventory(p);
        p.getInventory().setContents(savedInventory.remove(p.getName()));
        p.getInventory().setArmorContents(savedArmor.remove(p.getName()));
        scoreboard.removePlayer(p);
        scoreboard.hideScoreboard(p);
        
        Bukkit.getScheduler().runTaskLater(XRun.p, new Runnable() {

            public void run() {
        
        p.setWalkSpeed(0.2f);

        p.setFireTicks(0);
        p.setFallDistance(0f);
        p.setHealth(20);
        p.setFoodLevel(20);
        
            }
        }, 12L);
        
        // Potion effects are removed at once, unlike the stat reset in the delayed task above.
        for (PotionEffect pe : p.getActivePotionEffects()) {
            p.removePotionEffect(pe.getType());
        }
        if (eliminated) {
            p.sendMessage(ChatColor.RED + "You have been eliminated!");
            localAnnounce(ChatColor.RED + p.getName() + " has been eliminated!");
            // Only an elimination during the race can end the game here; with one player or none
            // left, endGame runs.
            if (active && players.size() <= 1) {
                endGame();
            }
        }
    }

    private long lastBroadcast = 0;

    /**
     * The winner is the first name the HashMap iteration gives; removePlayer calls this with at
     * most one player left, so that is normally the only one. An offline or missing winner gets no
     * message, and only the reset runs.
     */
    public void endGame() {
        String w = null;
        for (String s : players.keySet()) {
            w = s;
            break;
        }

        if (w != null) {

            final Player winner = Bukkit.getPlayerExact(w);
            if (winner != null) {
                // score + log/broadcast

                Log.player(winner, ChatColor.GREEN + "Congratulations you won!");

                // Server-wide win broadcasts are limited to one per 5000 ms for this arena; the
                // winner's own message is always sent.
                if (System.currentTimeMillis() - lastBroadcast > 5000) {
                    Bukkit.broadcastMessage(ChatColor.AQUA + w + ChatColor.GREEN + " won X-Run on arena " + ChatColor.AQUA + arenaID);
                    lastBroadcast = System.currentTimeMillis();
                }

                // The firework goes off 10 ticks later, 2 blocks above the winner; exceptions are
                // printed instead of escaping the task.
                Bukkit.getScheduler().runTaskLater(XRun.p, new Runnable() {

                    public void run() {
                        try {

                            XRun.fep.playFirework(winner.getWorld(), winner.getLocation().add(0, 2, 0), FireworkEffect.builder().withColor(Color.RED).withColor(Color.AQUA).build());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, 10L);

                // remove p
                removePlayer(winner, false);
            }
        }
        // clear
        players.clear();
        // The reset runs whether or not a winner was found, so the arena always returns to the
        // joinable lobby state.
        positions.clear();
        active = false;
        countdownStarted = false;
        countdown = countdownSeconds;
        updateSign();
    }

    /**
     * Sends only to this arena's online players.
     */
    private void localAnnounce(String send) {
        for (String s : players.keySet()) {
            Player p = Bukkit.getPlayerExact(s);
            if (p != null) {
                Log.player(p, send);
            }
        }
    }

    /**
     * name must be present in positions, since the stored Integer is unboxed. With 3 checkpoints,
     * positions 0 to 2 give checkpoints[0] to [2], and 3 gives the win checkpoint.
     */
    public Checkpoint getNextCheckpoint(String name) {
        if (positions.get(name) >= checkpoints.length) {
            return win; // go to win
        }
        return checkpoints[positions.get(name)]; // positions value is next cp
    }

    /**
     * Lock for passedCheckpoint, so concurrent calls cannot interleave position updates or both
     * run the win branch.
     */
    Object sync = new Object();
    long last = 0;

    // advances the player past checkpoint c; once past the last checkpoint the player wins
    public void passedCheckpoint(Player player, Checkpoint c) {
        synchronized (sync) {

            // The win branch runs once the stored position reaches checkpoints.length, where
            // getNextCheckpoint gives the win checkpoint; every other call takes the regular pass.
            if (positions.get(player.getName()) >= checkpoints.length) { // win condition

                // Adding the finish time to the negative start leaves the elapsed time: start 1000
                // and finish 73500 give 72500 ms.
                totalTime += System.currentTimeMillis(); // end time

                Log.player(player, ChatColor.LIGHT_PURPLE + "Congratulations you won!");
                Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + player.getName() + ChatColor.GRAY + " won X-Run on arena " + ChatColor.LIGHT_PURPLE + arenaID);

                // Iterates over a copy because removePlayer removes names from players during the
                // loop.
                for (String s : new ArrayList<String>(players.keySet())) {

                    Player p = Bukkit.getPlayerExact(s);
                    if (p != null) {
                        if (!p.getName().equalsIgnoreCase(player.getName())) { // rest of players
                            // clear, close
                            removePlayer(p, false);
                            Log.player(p, ChatColor.LIGHT_PURPLE + player.getName() + ChatColor.GRAY + " won the game!");
                        }
                    }

                }

                // A record is set when none exists or the new time is lower; the config file is
                // read again and written back with the new RECORD entry.
                if (recordTime <= 0 || totalTime < recordTime) {
                    recordTime = totalTime;
                    recordHolder = player.getName();

                    SyncConfiguration io = new SyncConfiguration(file);
                    io.read();
                    io.MergeRWArrays();
                    io.add("RECORD", recordHolder + ":" + recordTime);
                    io.write();

                    String set = "";
                    // Same formatting as updateSign: 45230 ms gives "00:45.23".
                    if ((recordTime / 1000) < 60) { // just seconds...

                        int secs = (int) Math.ceil(recordTime / 1000);

                        int ms = (int) (recordTime - (secs * 1000));

                        set = "00:" + secs + "." + String.format("%03d", ms).substring(0, 2);

                    } else {

                        int mins = (int) Math.ceil(recordTime / 60000);

                        int secs = (int) (Math.ceil(recordTime - (mins * 1000 * 60)) / 1000d);

                        int ms = (int) (recordTime - (mins * 60 * 1000) - (secs * 1000));

                        // ms is padded to three digits, so 50 ms shows as ".05".
                        try {
                            set = mins + ":" + secs + "." + String.format("%03d", Math.abs(ms)).substring(0, 2);
                        } catch (StringIndexOutOfBoundsException e) {
                            set = mins + ":" + secs + "." + "00";
                        }

                    }

                    Log.player(player, ChatColor.GREEN + "Congratulations, you set a new record time!");

                    Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + player.getName() + ChatColor.GRAY + " set a new record time of " + ChatColor.LIGHT_PURPLE + set + ChatColor.GRAY + " on arena " + ChatColor.LIGHT_PURPLE + arenaID);
                }

                // clear data
                players.clear();
                positions.clear();
                // The maps are already empty here, so removePlayer only teleports and restores the
                // winner, without announcing anything or calling endGame.
                removePlayer(player, false);
                active = false;
                countdownStarted = false;
                countdown = countdownSeconds;

                updateSign();

            } else { // regular pass

                // Each regular pass moves the player to the next index; after the last regular
                // checkpoint the value equals checkpoints.length, and the next call wins.
                positions.put(player.getName(), positions.get(player.getName()) + 1);

                c.checkpointPassed(player);

                // With 3 checkpoints, the messages read 1/3, 2/3 and 3/3.
                if (positions.get(player.getName()) <= checkpoints.length) {
                    player.sendMessage(ChatColor.GRAY + "Checkpoint Passed [" + ChatColor.LIGHT_PURPLE + positions.get(player.getName()) + "/" + checkpoints.length + ChatColor.GRAY + "]");

                }
            }
        }
    }

    /**
     * Joining works only in the lobby phase and below maxPlayers; with MaxPlayers 15 the fifteenth
     * player is accepted and the sixteenth refused.
     */
    public boolean canJoin() {
        if (!active && players.size() < maxPlayers) {
            return true;
        }
        return false;
    }

    public Checkpoint[] getCheckpoints() {
        return this.checkpoints;
    }

    public Checkpoint getWin() {
        return this.win;
    }

    public Loc getLobby() {
        return this.lobby;
    }

    public Loc getSpawn() {
        return this.spawn;
    }

    public Loc getSign() {
        return this.sign;
    }

    public int getMinPlayers() {
        return this.minPlayers;
    }

    public int getMaxPlayers() {
        return this.maxPlayers;
    }

    public int getCountdownSeconds() {
        return this.countdownSeconds;
    }

    public int getMaxDeaths() {
        return this.maxDeaths;
    }

    public int getArenaID() {
        return this.arenaID;
    }

    public int getArenaTimeout() {
        return this.arenaTimeout;
    }

    public String getArenaName() {
        return arenaName;
    }

    /**
     * Returns the field itself, so changes made by callers change this arena's state.
     */
    public HashMap<String, Integer> getPlayers() {
        return this.players;
    }

    public HashMap<String, Integer> getPositions() {
        return this.positions;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCountdownStarted() {
        return countdownStarted;
    }

    public int getCountdown() {
        return countdown;
    }

}
