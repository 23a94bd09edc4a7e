/*
 * The same AID parameter record as AidConfig, packed by ByteStruct and sent by
 * AmountRequest.writeAids, except that every amount limit is a 13-byte array rather than an int.
 * These limits are lmt and the floor, EC, contactless floor, contactless and CVM limits. Each
 * setter hands the caller's array to writeBytes with its fixed buffer, and setAid, setDdol and
 * setTdol also store the caller's length.
 */
package com.dorroro.card4;

import com.dorroro.bridge.ByteStruct;

public class ExtendedAidConfig extends ByteStruct
{
	private int aidLen;
	private int ddolLen;
	private int tdolLen;
	private byte partSelect;
	private byte tmType;
	private byte tmCap;
	private byte ecflag;
	private byte forceOnline;
	private byte[] aid = new byte[16];
	private byte[] ddol = new byte[252];
	private byte[] tdol = new byte[252];
	/**
	 * Each limit buffer is 13 bytes; the limit setters pass the caller's bytes to writeBytes and
	 * record no length.
	 */
	private byte[] lmt = new byte[13];
	private byte[] percent = new byte[3];
	private byte[] maxPercent = new byte[3];
	private byte[] tacDenial = new byte[5];
	private byte[] tacOnline = new byte[5];
	private byte[] tacDefault = new byte[5];
	private byte[] floorLmt = new byte[13];
	private byte[] ecLimt = new byte[13];
	private byte[] rfFloorLmt = new byte[13];
	private byte[] rfLimt = new byte[13];
	private byte[] rfCvmLimt = new byte[13];
	private byte[] flag9F66 = new byte[4];
	private byte[] tmCapAd = new byte[3];
	private byte[] appVerNo = new byte[2];

	/**
	 * Only partSelect and forceOnline have pack methods here.
	 */
	public void packByte(byte partSelect)
	{
		this.partSelect = partSelect;
	}

	/**
	 * forceOnline is stored as 1 for true and 0 for false.
	 */
	public void packBoolean(boolean forceOnline)
	{
		this.forceOnline = (byte) (forceOnline ? 1 : 0);
	}

	@Override
	protected String[] fieldNames()
	{
		// Same names in the same order as AidConfig.fieldNames, even though the limit fields
		// differ in type.
		return new String[]{"aid", "aidLen", "partSelect", "ddol", "ddolLen", "tdol", "tdolLen", "tmType", "tmCap",
				"tmCapAd", "appVerNo", "lmt", "percent", "maxPercent", "tac_Denial", "tac_Online", "tac_Default",
				"floorLmt", "ecflag", "ecLimt", "rfFloorLmt", "rfLimt", "rfCVMLimt", "forceOnline", "flag9F66"};
	}

	public void setTmType(byte tmType)
	{
		this.tmType = tmType;
	}

	public void setDdol(byte[] ddol)
	{
		// ddolLen takes the caller's length, independent of the 252-byte buffer.
		writeBytes(this.ddol, ddol);
		this.ddolLen = ddol.length;
	}

	public void setAid(byte[] aid)
	{
		// aidLen takes the caller's length, e.g. 5 for a 5-byte AID, independent of the 16-byte
		// buffer.
		writeBytes(this.aid, aid);
		this.aidLen = aid.length;
	}

	public void setTmCap(byte tmCap)
	{
		this.tmCap = tmCap;
	}

	public void setTdol(byte[] tdol)
	{
		writeBytes(this.tdol, tdol);
		this.tdolLen = tdol.length;
	}

	public void setEcflag(byte ecflag)
	{
		this.ecflag = ecflag;
	}

	public void setTmCapAd(byte[] tmCapAd)
	{
		writeBytes(this.tmCapAd, tmCapAd);
	}

	public void setAppVerNo(byte[] appVerNo)
	{
		writeBytes(this.appVerNo, appVerNo);
	}

	public void setLmt(byte[] lmt)
	{
		writeBytes(this.lmt, lmt);
	}

	public void setPercent(byte[] percent)
	{
		writeBytes(this.percent, percent);
	}

	public void setMaxPercent(byte[] maxPercent)
	{
		writeBytes(this.maxPercent, maxPercent);
	}

	public void setTacDenial(byte[] tacDenial)
	{
		writeBytes(this.tacDenial, tacDenial);
	}

	public void setTacOnline(byte[] tacOnline)
	{
		writeBytes(this.tacOnline, tacOnline);
	}

	public void setTacDefault(byte[] tacDefault)
	{
		writeBytes(this.tacDefault, tacDefault);
	}

	public void setFloorLmt(byte[] floorLmt)
	{
		writeBytes(this.floorLmt, floorLmt);
	}

	public void setEcLimt(byte[] ecLimt)
	{
		writeBytes(this.ecLimt, ecLimt);
	}

	public void setRfFloorLmt(byte[] rfFloorLmt)
	{
		writeBytes(this.rfFloorLmt, rfFloorLmt);
	}

	public void setRfLimt(byte[] rfLimt)
	{
		writeBytes(this.rfLimt, rfLimt);
	}

	public void setRfCvmLimt(byte[] rfCvmLimt)
	{
		writeBytes(this.rfCvmLimt, rfCvmLimt);
	}

	public void setFlag9F66(byte[] flag9F66)
	{
		writeBytes(this.flag9F66, flag9F66);
	}
}
