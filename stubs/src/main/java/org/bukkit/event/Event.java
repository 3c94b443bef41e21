// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.event;

public abstract class Event {

	// Stand-in only: the cancelled flag of the events that implement Cancellable, kept here once.
	private boolean cancel;

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
