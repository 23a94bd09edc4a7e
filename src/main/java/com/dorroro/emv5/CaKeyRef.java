package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;

public class CaKeyRef extends ByteStruct
{
    private static final long serialVersionUID = 1L;

	
	byte index;
	byte[] rid = new byte[5];
	byte[] sn = new byte[3];
	/**
	 * Only index is set here. There is no other setter for it.
	 */
	public void packByte(byte val)
	{
		index = val;
	}

	@Override
	protected String[] fieldNames()
	{
		// The order is index, then RID (5 bytes), then SN (3 bytes).
		return new String[]{
			"ucIndex", "auRID", "auSN"
		};
	}
	
	/**
	 * @param sn the sn to set
	 */
	public void setSn(byte[] sn)
	{
		writeBytes(this.sn, sn);
	}

	/**
	 * @return the index
	 */
	public byte getIndex()
	{
		return index;
	}
	/**
	 * @return the rid
	 */
	public byte[] getRid()
	{
		return rid;
	}
	/**
	 * @return the sn
	 */
	public byte[] getSn()
	{
		return sn;
	}

	/**
	 * @param rid the rid to set
	 */
	public void setRid(byte[] rid)
	{
		// rid keeps its 5-byte array and only its contents change.
		writeBytes(this.rid, rid);
	}

}
