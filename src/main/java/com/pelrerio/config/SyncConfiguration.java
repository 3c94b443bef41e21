package com.pelrerio.config;

import com.pelrerio.logging.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A file of Key:value lines. A line splits at its first ':', so values may hold ':' themselves.
 */
public class SyncConfiguration extends GenericIO {

	private final File f;
	private final LinkedHashMap<String, Object> read = new LinkedHashMap<String, Object>();
	private final LinkedHashMap<String, Object> write = new LinkedHashMap<String, Object>();

	public SyncConfiguration(File f) {
		this.f = f;
	}

	public File getFile() {
		return f;
	}

	/**
	 * Creates the file and its folders
	 */
	public void createFile() {
		try {
			f.getAbsoluteFile().getParentFile().mkdirs();
			f.createNewFile();
		} catch (IOException e) {
			Log.error("Could not create " + f + ": " + e.getMessage());
		}
	}

	/**
	 * Reads the file, in file order; a missing file reads as empty
	 */
	public void read() {
		read.clear();
		try {
			for (String line : Files.readAllLines(f.toPath())) {
				int i = line.indexOf(':');
				if (i > 0) {
					read.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
				}
			}
		} catch (IOException e) {
			Log.error("Could not read " + f + ": " + e.getMessage());
		}
	}

	public Map<String, Object> getReadableData() {
		return read;
	}

	public String getString(String key, String def) {
		return read.containsKey(key) ? read.get(key).toString() : def;
	}

	public int getInt(String key, int def) {
		return read.containsKey(key) ? Integer.parseInt(getString(key, null)) : def;
	}

	public double getDouble(String key, double def) {
		return read.containsKey(key) ? Double.parseDouble(getString(key, null)) : def;
	}

	public boolean getBoolean(String key, boolean def) {
		return read.containsKey(key) ? Boolean.parseBoolean(getString(key, null)) : def;
	}

	/**
	 * Sets a key in what write puts in the file
	 */
	public void add(String key, Object value) {
		write.put(key, value);
	}

	/**
	 * Puts everything read into what write puts in the file, so write keeps the keys not added
	 */
	public void MergeRWArrays() {
		write.putAll(read);
	}

	/**
	 * Replaces the file with the keys added
	 */
	public void write() {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, Object> e : write.entrySet()) {
			b.append(getKey(e.getKey())).append(e.getValue()).append(System.lineSeparator());
		}
		try {
			Files.writeString(f.toPath(), b);
		} catch (IOException e) {
			Log.error("Could not write " + f + ": " + e.getMessage());
		}
	}
}
