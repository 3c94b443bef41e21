package com.pelrerio.config;

import com.pelrerio.logging.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes raw lines to a file.
 */
public class SyncWriter extends GenericIO {

	private final File f;
	private final List<String> lines = new ArrayList<String>();

	public SyncWriter(File f) {
		this.f = f;
	}

	public void addString(String s) {
		lines.add(s);
	}

	/**
	 * Appends the lines to the file, or replaces it with them
	 * @param append
	 */
	public void write(boolean append) {
		try (FileWriter w = new FileWriter(f, append)) {
			for (String s : lines) {
				w.write(s + System.lineSeparator());
			}
		} catch (IOException e) {
			Log.error("Could not write " + f + ": " + e.getMessage());
		}
	}
}
