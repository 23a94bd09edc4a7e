/*
 * Lists value formats; fromName accepts only a constant name exactly as declared here.
 */
package com.dorroro.emv9;

public enum DataFormat {

	BINARY, COMPRESSED_NUMBERIC, NUMERIC, TEXT;

	public static DataFormat fromName(String format) {
		return DataFormat.valueOf(DataFormat.class, format);
	}

	public static DataFormat[] allValues() {
		return DataFormat.values().clone();
	}

}
