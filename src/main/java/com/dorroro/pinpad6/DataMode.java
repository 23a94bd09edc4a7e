/*
 * Data modes taken by runDataOperation; lookup by exact name, and allValues returns a copy.
 */
package com.dorroro.pinpad6;

public enum DataMode {
	ENCRYPT,		
	PLAIN,		
	calcKCV;
	public static DataMode fromName(final String name) {
		return java.lang.Enum.valueOf(DataMode.class, name);
	}
	public static DataMode[] allValues() {
		return DataMode.values().clone();
	}
}
