// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.scheduler;

public interface BukkitTask {
}
