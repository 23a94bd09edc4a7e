/*
 * Configures EnumByteConverter for MifareKeyType with four one-byte codes: 96, 0, 97 and 1.
 */
package com.dorroro.serial;

import com.dorroro.card8.MifareKeyType;
import com.dorroro.codec2.EnumByteConverter;

public class TagTypeMap extends EnumByteConverter {
	public TagTypeMap() {
		super(MifareKeyType.class, new byte[][] {
				{ 96 }, { 0 }, { 97 }, { 1 }
		});
	}
}
