package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;

/**
 * <b>功能：</b>终端限制参数<br>
 */
public class TerminalLimits extends ByteStruct 
{
    private static final long serialVersionUID = 1L;
    /**
     * There are two single support bytes, then ttq (4 bytes) and four 6-byte limits. fieldNames
     * lists them in this same order.
     */
    byte eCashSup;
	byte smSup;
	byte[] ttq = new byte[4];
	byte[] eCashLmt = new byte[6];
	byte[] transLmt = new byte[6];
	byte[] cvmLmt = new byte[6];
	byte[] floorLmt = new byte[6];
	/**
	 * Only eCashSup is set here. There is no other setter for it.
	 */
	public void packByte(byte val)
	{
		eCashSup = val;
	}
	
	@Override
	protected String[] fieldNames()
	{
		return new String[]{
			"ucECashSup", "ucSMSup",
			"auTTQ",
			"auECashLmt",
			"auTransLmt",
			"auCVMLmt",
			"auFloorLmt",
		};
	}
	/**
	 * @param smSup the smSup to set
	 */
	public void setSmSup(byte smSup)
	{
		this.smSup = smSup;
	}
	/**
	 * @param eCashLmt the eCashLmt to set
	 */
	public void setECashLmt(byte[] eCashLmt)
	{
		// The 6-byte array is kept and only its contents are written. The other limit setters work
		// the same way.
		writeBytes(this.eCashLmt, eCashLmt);
	}

	/**
	 * @return the eCashSup
	 */
	public byte getECashSup()
	{
		return eCashSup;
	}
	/**
	 * @param transLmt the transLmt to set
	 */
	public void setTransLmt(byte[] transLmt)
	{
		writeBytes(this.transLmt, transLmt);
	}

	/**
	 * @return the smSup
	 */
	public byte getSmSup()
	{
		return smSup;
	}
	/**
	 * @param cvmLmt the cvmLmt to set
	 */
	public void setCvmLmt(byte[] cvmLmt)
	{
		writeBytes(this.cvmLmt, cvmLmt);
	}

	/**
	 * @return the ttq
	 */
	public byte[] getTtq()
	{
		// The getters hand back the internal arrays, so changes made by the caller reach this
		// struct.
		return ttq;
	}

	/**
	 * @param floorLmt the floorLmt to set
	 */
	public void setFloorLmt(byte[] floorLmt)
	{
		writeBytes(this.floorLmt, floorLmt);
	}

	/**
	 * @return the eCashLmt
	 */
	public byte[] getECashLmt()
	{
		return eCashLmt;
	}
	/**
	 * @return the transLmt
	 */
	public byte[] getTransLmt()
	{
		return transLmt;
	}
	/**
	 * @return the cvmLmt
	 */
	public byte[] getCvmLmt()
	{
		return cvmLmt;
	}
	/**
	 * @return the floorLmt
	 */
	public byte[] getFloorLmt()
	{
		return floorLmt;
	}
	/**
	 * @param ttq the ttq to set
	 */
	public void setTtq(byte[] ttq)
	{
		this.writeBytes(this.ttq, ttq);
	}

}
