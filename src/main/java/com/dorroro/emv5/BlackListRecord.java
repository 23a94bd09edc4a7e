package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.callback2.DataSource2;

public class BlackListRecord extends ByteStruct implements DataSource2
{
    private static final long serialVersionUID = 1L;

	
	byte ifBlack;
	byte[] accumulaAmt = new byte[6];
	byte[] rfu = new byte[5];
	/**
	 * Only ifBlack is set here. There is no other setter for it.
	 */
	public void packByte(byte val)
	{
		ifBlack = val;
	}

	@Override
	protected String[] fieldNames()
	{
		// The order is the flag byte, the 6-byte accumulated amount, then the 5-byte rfu.
		return new String[]{
			"ucIfBlack", "auAccumulaAmt", "ucRFU"
		};
	}
	/**
	 * @param accumulaAmt the accumulaAmt to set
	 */
	public void setAccumulaAmt(byte[] accumulaAmt)
	{
		// The 6-byte array is kept and only its contents are written.
		writeBytes(this.accumulaAmt, accumulaAmt);
	}
	/**
	 * @return the ifBlack
	 */
	public byte getIfBlack()
	{
		return ifBlack;
	}
	/**
	 * @param rfu the rfu to set
	 */
	public void setRfu(byte[] rfu)
	{
		writeBytes(this.rfu, rfu);
	}
	/**
	 * @return the accumulaAmt
	 */
	public byte[] getAccumulaAmt()
	{
		return accumulaAmt;
	}
	/**
	 * @return the rfu
	 */
	public byte[] getRfu()
	{
		// This returns the internal array.
		return rfu;
	}
	
}
