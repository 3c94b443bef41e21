// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private long tick;
	private final List<Task> tasks = new ArrayList<>();

	private static class Task implements BukkitTask {
		final Runnable run;
		final long period;
		long next;

		Task(Runnable run, long next, long period) {
			this.run = run;
			this.next = next;
			this.period = period;
		}
	}

	// A delay of 0 runs on the next tick, as on a server.
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return runTaskTimer(plugin, task, delay, -1);
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		Task t = new Task(task, tick + Math.max(1, delay), period);
		tasks.add(t);
		return t;
	}

	// Stand-in only: the stand-in server calls it once a tick; due tasks run in the order they were
	// scheduled.
	public void tick() {
		tick++;
		for (Task t : new ArrayList<>(tasks)) {
			if (t.next <= tick) {
				if (t.period > 0) {
					t.next += t.period;
				} else {
					tasks.remove(t);
				}
				t.run.run();
			}
		}
	}
}
