// Stand-in of the Bukkit API for running X-Run here; no registry serves the real one.
package org.bukkit.block;

public class Sign extends BlockState {

	private final String[] lines;

	Sign(Block block, String[] lines) {
		super(block);
		this.lines = lines;
	}

	public String[] getLines() {
		return lines;
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public boolean update(boolean force) {
		block.signLines = lines.clone();
		return true;
	}
}
