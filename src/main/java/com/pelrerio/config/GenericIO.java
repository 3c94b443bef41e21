/*
 * Builds a lookup key by appending a colon to the given name.
 */
package com.pelrerio.config;

public class GenericIO {

	protected String getKey(String key) {
		return key + ":";
	}
}
