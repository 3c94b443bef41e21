// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	String getName();

	boolean isOp();
}
