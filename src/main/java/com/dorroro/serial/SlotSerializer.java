package com.dorroro.serial;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.iccard.ICCardSlot;

public class SlotSerializer extends EnumByteConverter {
	public SlotSerializer() {
		// One byte a slot, in the order of the slot state reply: IC1..IC3, then SAM1..SAM3.
		super(ICCardSlot.class, new byte[][] {
				{ 0 }, { 1 }, { 2 }, { 3 }, { 4 }, { 5 }
		});
	}
}
