// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

import standin.StandInServer;

/**
 * Holds the player's state in plain fields that have no effect in the game. Every setter stores
 * any value, whereas Bukkit rejects health outside 0 to the maximum and walk speed outside -1 to
 * 1. Teleport only prints a line and always returns true.
 */
public class Player extends Entity implements OfflinePlayer, CommandSender {

	private final String name;
	private final boolean op;
	private double health = 20;
	private int foodLevel = 20, fireTicks;
	private float fallDistance, walkSpeed = 0.2f;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean flying;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private Scoreboard scoreboard = new Scoreboard();

	public Player(String name, boolean op, Location location) {
		super(location);
		this.name = name;
		this.op = op;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		StandInServer.print("[" + name + "] " + ChatColor.stripColor(message));
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		StandInServer.print(name + " teleported to " + StandInServer.xyz(location));
		return true;
	}

	// Stand-in only: the player walks there, with no teleport.
	public void walkTo(Location to) {
		location = to.clone();
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public void setFallDistance(float distance) {
		fallDistance = distance;
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	public void setWalkSpeed(float speed) {
		walkSpeed = speed;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public void setFlying(boolean value) {
		flying = value;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}
}
