/*
 * Fixes the width of IntegerSerializer at two bytes.
 */
package com.dorroro.serial;

public class ShortSerializer extends IntegerSerializer {
	public ShortSerializer() {
		super.setLength(2);
	}
}
