/*
 * Names the supported database kinds; toString upper-cases the constant name, e.g. MYSQL.
 */
package com.pelrerio.sql;

public enum SCHEMA {

	MySQL, SQLite;

	@Override
	public String toString() {
		return this.name().toUpperCase();
	}
}
