package com.dorroro.keyops;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.KeyCategory;

public class KeyCategoryConverter extends EnumByteConverter {
	public KeyCategoryConverter() {
		// One byte per key category, 0 to 5 in KeyCategory order.
		super(KeyCategory.class, new byte[][] { { 0 }, { 1 }, { 2 }, { 3 }, { 4 }, { 5 } });
	}
}
