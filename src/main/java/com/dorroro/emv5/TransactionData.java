package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

/**
 * <b>功能：</b>EMV交易参数结构体定义<br>
 */
public class TransactionData extends ByteStruct
{
    private static final long serialVersionUID = 1L;

	
	/**
	 * Each xxxFlag byte is declared just before the value it marks. fieldNames lists the same
	 * flag/value pairs, so a field added or moved here must be added or moved there too.
	 */
	byte amtFlag;
	byte[] amount = new byte[6];
	byte amtOthFlag;
	byte[] amountOth = new byte[6];
	byte dateFlag;
	byte[] date = new byte[3];
	byte timeFlag;
	byte[] time = new byte[3];
	byte cntCodeFlag;
	byte[] cntCode = new byte[2];
	byte curCodeFlag;
	byte[] curCode = new byte[2];
	byte atcFlag;
	byte[] atc = new byte[2];
	byte sevFlag;
	byte serveType;
	byte mchFlag;
	
	/**
	 * The merchant name has a fixed 30-byte buffer. Unlike tlv, it has no length byte.
	 */
	byte[] mchName = new byte[30];
	byte tlvLen;
	/**
	 * Only amtFlag is set here. Every other flag has its own setter.
	 */
	public void packByte(byte val)
	{
		amtFlag = val;
	}

	@Override
	protected String[] fieldNames()
	{
		// The names come in flag/value pairs in declaration order. auTLV comes last, although its
		// field is declared below getTlv.
		return new String[]{
				"amtFlag", "auAmount",
				"amtOthFlag", "auAmountOth",
				"dateFlag", "auDate",
				"timeFlag", "auTime",
				"cntCodeFlag", "auCntCode",
				"curCodeFlag", "auCurCode",
				"atcFlag", "auATC",
				"sevFlag", "ucServeType",
				"mchFlag",
				"szMchName",
				"ucTLVLen",
				"auTLV",
				};
	}
	/**
	 * @param amtOthFlag the amtOthFlag to set
	 */
	public void setAmtOthFlag(byte amtOthFlag)
	{
		this.amtOthFlag = amtOthFlag;
	}
	/**
	 * @param amountOth the amountOth to set
	 */
	public void setAmountOth(byte[] amountOth)
	{
		// The field keeps its own 6-byte array and the setter never reassigns it. writeBytes fills
		// it in place, like the other array setters.
		writeBytes(this.amountOth, amountOth);
	}

	/**
	 * @return the amtFlag
	 */
	public byte getAmtFlag()
	{
		return amtFlag;
	}
	/**
	 * @param dateFlag the dateFlag to set
	 */
	public void setDateFlag(byte dateFlag)
	{
		this.dateFlag = dateFlag;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(byte[] date)
	{
		writeBytes(this.date, date);
	}
	/**
	 * @param timeFlag the timeFlag to set
	 */
	public void setTimeFlag(byte timeFlag)
	{
		this.timeFlag = timeFlag;
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(byte[] time)
	{
		writeBytes(this.time, time);
	}

	/**
	 * @return the amount
	 */
	public byte[] getAmount()
	{
		// This returns the internal array, so changes made by the caller alter this struct.
		return amount;
	}
	/**
	 * @return the amtOthFlag
	 */
	public byte getAmtOthFlag()
	{
		return amtOthFlag;
	}
	/**
	 * @param cntCodeFlag the cntCodeFlag to set
	 */
	public void setCntCodeFlag(byte cntCodeFlag)
	{
		this.cntCodeFlag = cntCodeFlag;
	}
	/**
	 * @param cntCode the cntCode to set
	 */
	public void setCntCode(byte[] cntCode)
	{
		writeBytes(this.cntCode, cntCode);
	}
	/**
	 * @param curCodeFlag the curCodeFlag to set
	 */
	public void setCurCodeFlag(byte curCodeFlag)
	{
		this.curCodeFlag = curCodeFlag;
	}
	/**
	 * @param curCode the curCode to set
	 */
	public void setCurCode(byte[] curCode)
	{
		writeBytes(this.curCode, curCode);
	}

	/**
	 * @return the amountOth
	 */
	public byte[] getAmountOth()
	{
		return amountOth;
	}
	/**
	 * @return the dateFlag
	 */
	public byte getDateFlag()
	{
		return dateFlag;
	}
	/**
	 * @param atcFlag the atcFlag to set
	 */
	public void setAtcFlag(byte atcFlag)
	{
		this.atcFlag = atcFlag;
	}
	/**
	 * @param atc the atc to set
	 */
	public void setAtc(byte[] atc)
	{
		writeBytes(this.atc, atc);
	}

	/**
	 * @param sevFlag the sevFlag to set
	 */
	public void setSevFlag(byte sevFlag)
	{
		this.sevFlag = sevFlag;
	}
	/**
	 * @param mchName the mchName to set
	 */
	public void setMchName(byte[] mchName)
	{
		writeBytes(this.mchName, mchName);
	}
	/**
	 * @return the date
	 */
	public byte[] getDate()
	{
		return date;
	}
	/**
	 * @return the timeFlag
	 */
	public byte getTimeFlag()
	{
		return timeFlag;
	}

	/**
	 * @param serveType the serveType to set
	 */
	public void setServeType(byte serveType)
	{
		this.serveType = serveType;
	}

	/**
	 * @param tlv the tlv to set
	 */
	public void setTlv(byte[] tlv)
	{
		writeBytes(this.tlv, tlv);
		// tlvLen records the length that was given, or 0 for null. getTlv uses it to trim the
		// buffer.
		this.tlvLen = (byte) (tlv == null ? 0 : tlv.length & 0xFF);
	}
	/**
	 * @param mchFlag the mchFlag to set
	 */
	public void setMchFlag(byte mchFlag)
	{
		this.mchFlag = mchFlag;
	}
	/**
	 * @return the time
	 */
	public byte[] getTime()
	{
		return time;
	}

	/**
	 * @return the cntCodeFlag
	 */
	public byte getCntCodeFlag()
	{
		return cntCodeFlag;
	}
	/**
	 * @return the cntCode
	 */
	public byte[] getCntCode()
	{
		return cntCode;
	}
	/**
	 * @return the curCodeFlag
	 */
	public byte getCurCodeFlag()
	{
		return curCodeFlag;
	}
	/**
	 * @return the curCode
	 */
	public byte[] getCurCode()
	{
		return curCode;
	}
	/**
	 * @return the atcFlag
	 */
	public byte getAtcFlag()
	{
		return atcFlag;
	}

	/**
	 * @return the atc
	 */
	public byte[] getAtc()
	{
		return atc;
	}

	/**
	 * @return the sevFlag
	 */
	public byte getSevFlag()
	{
		return sevFlag;
	}
	/**
	 * @return the serveType
	 */
	public byte getServeType()
	{
		return serveType;
	}
	/**
	 * @return the mchFlag
	 */
	public byte getMchFlag()
	{
		return mchFlag;
	}
	/**
	 * @return the mchName
	 */
	public byte[] getMchName()
	{
		return mchName;
	}

	/**
	 * @return the tlv
	 */
	public byte[] getTlv()
	{
		// Only the first tlvLen bytes are returned, not the whole 256-byte buffer.
		return ByteUtils2.subBytes(tlv, 0, tlvLen & 0xFF);
	}

	/**
	 * This is declared after the methods but still starts as a 256-byte buffer. setTlv writes into
	 * it and never replaces it.
	 */
	byte[] tlv = new byte[256];

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(byte[] amount)
	{
		writeBytes(this.amount, amount);
	}

}
