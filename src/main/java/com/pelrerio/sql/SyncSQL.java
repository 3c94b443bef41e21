package com.pelrerio.sql;

/**
 * The settings of an SQL connection, as read by SQLConfig.
 */
public class SyncSQL {

	private final String host, database, username, password;

	public SyncSQL(String host, String database, String username, String password) {
		this.host = host;
		this.database = database;
		this.username = username;
		this.password = password;
	}
}
