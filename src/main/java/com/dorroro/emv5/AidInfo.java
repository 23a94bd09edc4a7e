/*
 * Stores an identifier in a fixed 16-byte buffer with a separate length byte, so getAid returns
 * only the recorded prefix.
 */
package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;
import com.dorroro.callback2.DataSource2;

public class AidInfo extends ByteStruct implements DataSource2
{
    private static final long serialVersionUID = 1L;
    byte aidLen;
	byte[] aid = new byte[16];
	/**
	 * @param aid the aid to set
	 */
	public void setAid(byte[] aid)
	{
		writeBytes(this.aid, aid);
		// A null argument records length zero, so getAid asks for zero bytes.
		this.aidLen = (byte) (aid == null ? 0 : (aid.length & 0xFF));
	}
	@Override
	protected String[] fieldNames()
	{
		// These names follow the field declaration order, with the length first and then the
		// buffer.
		return new String[]{"ucAIDLen", "auAID"};
	}
	/**
	 * @return the aid
	 */
	public byte[] getAid()
	{
		return ByteUtils2.subBytes(aid, 0, aidLen);
	}
	
}
