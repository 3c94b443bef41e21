// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.command;

public class PluginCommand extends Command {

	private CommandExecutor executor;

	// Stand-in only: the stand-in server makes one for each command plugin.yml declares.
	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
