package com.dorroro.serial;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.KeyScheme;

public class KeyCategoryType extends EnumByteConverter {
	public KeyCategoryType() {
		// One byte per key scheme, 0 to 4, as message.KeyTypeMapper sends them.
		super(KeyScheme.class, new byte[][] { { 0 }, { 1 }, { 2 }, { 3 }, { 4 } });
	}
}
