/*
 * Lazily creates one process-wide holder of an upper-cased random UUID string: getGuid returns the
 * cached value and creates it on first use, while generateGuid always replaces it with a fresh
 * one.
 */
package com.branono.reader;

import java.util.Locale;
import java.util.UUID;

public class GuidManager {

	private static GuidManager instance ;
	private String guid;

	private GuidManager() {
	}

	public static GuidManager getInstance() {
		if (null == instance) {
			instance = new GuidManager();
		}
		return instance;
	}

	public String getGuid() {
		if (null == guid) {
			guid = generateGuid();
		}
		// Prints the value on every call, not only when it is first created.
		System.out.println("GUID:" + guid);
		return guid;
	}

	public String generateGuid() {
		guid = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
		return guid;
	}

}
