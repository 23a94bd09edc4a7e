/*
 * Byte converter built over OperationType with the one-byte codes 1, 2 and 3.
 */
package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.pinpad6.OperationType;

public class ParityCodec extends EnumByteConverter {
	public ParityCodec() {
		super(OperationType.class, new byte[][] {
				{ 1 }, { 2 }, { 3 }
		});
	}

}
