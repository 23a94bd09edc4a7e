/*
 * Sets the width of IntegerSerializer to eight bytes; serialize still requires an Integer.
 */
package com.dorroro.serial;

public class LongSerializer extends IntegerSerializer {
	public LongSerializer() {
		super.setLength(8);
	}
}
