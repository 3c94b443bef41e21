/*
 * Creates and reads a file of SQL connection settings through SyncConfiguration and turns the
 * stored values into a SyncSQL connection object.
 */
package com.pelrerio.config;

import com.pelrerio.sql.SyncSQL;

import java.io.File;
import java.io.IOException;

public class SQLConfig {

	private final File f;

	public SQLConfig(File f) {
		this.f = f;
	}

	public void create() {
		try {
			// If file creation fails, the stack trace is printed and the default settings are
			// still written.
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SyncConfiguration io = new SyncConfiguration(f);
		io.add("Host", "localhost");
		io.add("Database", "database");
		io.add("Username", "root");
		io.add("Password", "");
		io.write();
	}

	public boolean exists() {
		return f.exists();
	}

	public SyncSQL load() {
		SyncConfiguration io = new SyncConfiguration(f);
		io.read();
		// Any setting missing from the file falls back to the default that create() writes.
		return new SyncSQL(io.getString("Host", "localhost"), io.getString("Database", "database"), io.getString("Username", "root"), io.getString("Password", ""));
	}
}
