/*
 * Fixes the width of IntegerSerializer at four bytes.
 */
package com.dorroro.serial;

public class IntSerializer extends IntegerSerializer {
	public IntSerializer() {
		super.setLength(4);
	}
}
