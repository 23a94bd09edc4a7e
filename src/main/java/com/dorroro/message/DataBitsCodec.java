/*
 * Converts DataBit values to one-byte codes, with the table listing 8, 7, 6 and 5.
 */
package com.dorroro.message;

import com.dorroro.codec2.EnumByteConverter;

public class DataBitsCodec extends EnumByteConverter {
	public DataBitsCodec() {
		super(com.dorroro.pinpadapi.DataBit.class, new byte[][] { 
				{ 8 }, { 7 }, { 6 }, { 5 } });
	}

}
