package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;

public class TerminalRiskParams extends ByteStruct
{
    private static final long serialVersionUID = 1L;
    /**
     * The layout is rcp (2 bytes), ttq (4), three 6-byte limits, then three flag bytes. fieldNames
     * lists them in this order.
     */
    byte[] rcp = new byte[2];
	byte[] ttq = new byte[4];
	byte[] transLmt = new byte[6];
	byte[] cvmLmt = new byte[6];
	byte[] floorLmt = new byte[6];
	byte cvn17Flag;
	byte track1Flag;
	byte track2Flag;
	/**
	 * Only cvn17Flag is set here. There is no setCvn17Flag.
	 */
	public void packByte(byte val)
	{
		cvn17Flag = val;
	}

	@Override
	protected String[] fieldNames()
	{
		return new String[]{
			"auRCP",
			"auTTQ",
			"auTransLmt",
			"auCVMLmt",
			"auFloorLmt",
			"ucCVN17Flag", "ucTrack1Flag", "ucTrack2Flag"
		};
	}
	/**
	 * @param track1Flag the track1Flag to set
	 */
	public void setTrack1Flag(byte track1Flag)
	{
		this.track1Flag = track1Flag;
	}
	/**
	 * @param ttq the ttq to set
	 */
	public void setTtq(byte[] ttq)
	{
		// The existing array is kept and only its contents are written. The other array setters
		// behave the same way.
		writeBytes(this.ttq, ttq);
	}
	/**
	 * @param track2Flag the track2Flag to set
	 */
	public void setTrack2Flag(byte track2Flag)
	{
		this.track2Flag = track2Flag;
	}

	/**
	 * @param transLmt the transLmt to set
	 */
	public void setTransLmt(byte[] transLmt)
	{
		writeBytes(this.transLmt, transLmt);
	}

	/**
	 * @return the ttq
	 */
	public byte[] getTtq()
	{
		// This returns the internal array, so changes made by the caller alter this struct.
		return ttq;
	}

	/**
	 * @param cvmLmt the cvmLmt to set
	 */
	public void setCvmLmt(byte[] cvmLmt)
	{
		writeBytes(this.cvmLmt, cvmLmt);
	}

	/**
	 * @return the transLmt
	 */
	public byte[] getTransLmt()
	{
		return transLmt;
	}
	
	/**
	 * @param floorLmt the floorLmt to set
	 */
	public void setFloorLmt(byte[] floorLmt)
	{
		writeBytes(this.floorLmt, floorLmt);
	}

	/**
	 * @return the cvmLmt
	 */
	public byte[] getCvmLmt()
	{
		return cvmLmt;
	}

	/**
	 * @param rcp the rcp to set
	 */
	public void setRcp(byte[] rcp)
	{
		writeBytes(this.rcp, rcp);
	}

	/**
	 * @return the rcp
	 */
	public byte[] getRcp()
	{
		return rcp;
	}
	/**
	 * @return the cvn17Flag
	 */
	public byte getCvn17Flag()
	{
		return cvn17Flag;
	}
	/**
	 * @return the track1Flag
	 */
	public byte getTrack1Flag()
	{
		return track1Flag;
	}
	/**
	 * 
	 * @return the track2Flag
	 */
	public byte getTrack2Flag()
	{
		return track2Flag;
	}

	/**
	 * @return the floorLmt
	 */
	public byte[] getFloorLmt()
	{
		return floorLmt;
	}
}
