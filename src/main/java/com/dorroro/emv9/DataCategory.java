/*
 * Names the two data categories; fromName needs an exact constant name, such as TC_DATA.
 */
package com.dorroro.emv9;

public enum DataCategory {

	REVERSAL_DATA, TC_DATA;

	public static DataCategory fromName(String category) {
		return DataCategory.valueOf(DataCategory.class, category);
	}

	public static DataCategory[] allValues() {
		return DataCategory.values().clone();
	}

}
