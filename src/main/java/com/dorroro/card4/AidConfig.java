/*
 * Holds the terminal parameters for one AID as a ByteStruct, whose packed bytes
 * TransactionRequest.writeAids sends through getData. Callers fill it through setters, and each
 * byte-array setter passes the caller's array to writeBytes along with a fixed-size buffer. The
 * three variable-length items, AID, DDOL and TDOL, also record the caller's length in a matching
 * length field. Amount limits here are plain ints.
 */
package com.dorroro.card4;

import com.dorroro.bridge.ByteStruct;

public class AidConfig extends ByteStruct
{
	/**
	 * aidLen, ddolLen and tdolLen are set only by setAid, setDdol and setTdol, each taken from the
	 * length of the caller's array.
	 */
	private int aidLen;
	private int ddolLen;
	private int tdolLen;
	private int lmt;
	private int floorLmt;
	private int ecLimt;
	private int rfFloorLmt;
	private int rfLimt;
	private int rfCvmLimt;
	private byte partSelect;
	private byte tmType;
	private byte tmCap;
	private byte ecflag;
	private byte forceOnline;
	/**
	 * Buffer sizes are fixed: 16 bytes for the AID and 252 each for the DDOL and TDOL.
	 */
	private byte[] aid = new byte[16];
	private byte[] ddol = new byte[252];
	private byte[] tdol = new byte[252];
	private byte[] tmCapAd = new byte[3];
	private byte[] appVerNo = new byte[2];
	/**
	 * 3
	 */
	private byte[] percent = new byte[3];
	private byte[] maxPercent = new byte[3];
	private byte[] tacDenial = new byte[5];
	private byte[] tacOnline = new byte[5];
	private byte[] tacDefault = new byte[5];
	private byte[] flag9F66 = new byte[4];

	/**
	 * packByte, packInt and packBoolean set partSelect, lmt and forceOnline respectively.
	 */
	public void packByte(byte partSelect)
	{
		this.partSelect = partSelect;
	}

	public void packInt(int lmt)
	{
		this.lmt = lmt;
	}

	/**
	 * Stores true as 1 and false as 0 in the single forceOnline byte.
	 */
	public void packBoolean(boolean forceOnline)
	{
		this.forceOnline = (byte) (forceOnline ? 1 : 0);
	}

	/**
	 * Names are given to the base class in this order, not in declaration order, and the list
	 * mixes int, byte and array fields.
	 */
	@Override
	protected String[] fieldNames()
	{
		return new String[]{"aid", "aidLen", "partSelect", "ddol", "ddolLen", "tdol", "tdolLen", "tmType", "tmCap",
				"tmCapAd", "appVerNo", "lmt", "percent", "maxPercent", "tac_Denial", "tac_Online", "tac_Default",
				"floorLmt", "ecflag", "ecLimt", "rfFloorLmt", "rfLimt", "rfCVMLimt", "forceOnline", "flag9F66"};
	}

	/**
	 * 应用选择标识(AID).<br>
	 *
	 * @param aid
	 *            byte[]
	 */
	public void setAid(byte[] aid)
	{
		// Example: a 7-byte AID is passed with the 16-byte buffer to writeBytes, and aidLen
		// becomes 7.
		writeBytes(this.aid, aid);
		this.aidLen = aid.length;
	}

	public void setAppVerNo(byte[] appVerNo)
	{
		writeBytes(this.appVerNo, appVerNo);
	}

	/**
	 * 目标随机选择百分比<br>
	 *
	 * @param percent
	 *            byte[]
	 */
	public void setPercent(byte[] percent)
	{
		writeBytes(this.percent, percent);
	}

	/**
	 * 随机选择的最大百分比<br>
	 *
	 * @param maxPercent
	 *            byte[]
	 */
	public void setMaxPercent(byte[] maxPercent)
	{
		writeBytes(this.maxPercent, maxPercent);
	}

	public void setTmType(byte tmType)
	{
		this.tmType = tmType;
	}

	public void setFloorLmt(int floorLmt)
	{
		this.floorLmt = floorLmt;
	}

	public void setDdol(byte[] ddol)
	{
		// ddolLen follows the caller's array length, not the 252-byte buffer size.
		writeBytes(this.ddol, ddol);
		this.ddolLen = ddol.length;
	}

	public void setTmCap(byte tmCap)
	{
		this.tmCap = tmCap;
	}

	public void setEcLimt(int ecLimt)
	{
		this.ecLimt = ecLimt;
	}

	public void setTdol(byte[] tdol)
	{
		// tdolLen likewise records the caller's length, not 252.
		writeBytes(this.tdol, tdol);
		this.tdolLen = tdol.length;
	}

	public void setEcflag(byte ecflag)
	{
		this.ecflag = ecflag;
	}

	public void setRfFloorLmt(int rfFloorLmt)
	{
		this.rfFloorLmt = rfFloorLmt;
	}

	public void setTmCapAd(byte[] tmCapAd)
	{
		writeBytes(this.tmCapAd, tmCapAd);
	}

	public void setRfLimt(int rfLimt)
	{
		this.rfLimt = rfLimt;
	}

	public void setRfCvmLimt(int rfCvmLimt)
	{
		this.rfCvmLimt = rfCvmLimt;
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

	public void setFlag9F66(byte[] flag9F66)
	{
		writeBytes(this.flag9F66, flag9F66);
	}
}
