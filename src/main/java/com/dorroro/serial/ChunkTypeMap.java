/*
 * Configures EnumByteConverter for CardType with three one-byte codes: 10, 11 and 12.
 */
package com.dorroro.serial;

import com.dorroro.card8.CardType;
import com.dorroro.codec2.EnumByteConverter;

public class ChunkTypeMap extends EnumByteConverter {
	public ChunkTypeMap() {
		super(CardType.class, new byte[][] {
				{ 10 }, { 11 }, { 12 }
		});
	}
}
