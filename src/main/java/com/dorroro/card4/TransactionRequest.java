/*
 * Collects transaction settings and serializes them into a parcel in one fixed order through
 * writeTo. Two package-private hooks, writeAids and writeExtra, let subclasses such as
 * AmountRequest change the AID list format and the status field while the rest of the layout stays
 * the same.
 */
package com.dorroro.card4;

import android.os.Parcel;

import com.dorroro.bridge.CharsetDetector;
import com.dorroro.emv4.CaPublicKeyCert;
import com.dorroro.emv4.TerminalCurrency;

import java.util.ArrayList;
import java.util.List;

public class TransactionRequest
{
	private int slot;
	private int mode;
	private int transType;
	private TerminalCurrency cardInfo;
	/**
	 * Defaults to true and is written as the int 1 or 0.
	 */
	private boolean signatureFlag = true;
	private int status;
	private List aidConfigs = new ArrayList();
	private List records = new ArrayList();
	private String track1;
	private String track2;
	private String track3;
	private int count;
	private int limit;
	private int flag;
	private byte[] iccData;
	/**
	 * Used when setCardType is not called, and sent as GBK bytes at the end of the parcel.
	 */
	private String cardType = "USERCARD";

	/**
	 * 设置卡槽.
	 *
	 * @param slot
	 *            卡槽
	 */
	public void setSlot(int slot)
	{
		this.slot = slot;
	}

	/**
	 * 设置卡类型, 缺省值为 USERCARD.
	 *
	 * @param cardType
	 *            卡类型
	 */
	public void setCardType(String cardType)
	{
		this.cardType = cardType;
	}

	/**
	 * The order here is the wire layout: transType, slot, mode, cardInfo bytes, AIDs, CA key
	 * records, extra, count, three tracks, limit, flag, signature flag, iccData, card type.
	 * setCardInfo must be called first, since cardInfo.getData() is read unconditionally.
	 */
	void writeTo(Parcel parcel)
	{
		parcel.writeInt(transType);
		parcel.writeInt(slot);
		parcel.writeInt(mode);
		parcel.writeByteArray(cardInfo.getData());
		writeAids(parcel);
		parcel.writeInt(records.size());
		for (int i = 0; i < records.size(); i++)
		{
			CaPublicKeyCert record = (CaPublicKeyCert) records.get(i);
			parcel.writeByteArray(record.getData());
		}
		writeExtra(parcel);
		parcel.writeInt(count);
		// A null track is sent as an empty array rather than skipped, so the reader always finds
		// three arrays.
		byte[] bytes = new byte[0];
		parcel.writeByteArray(track1 == null ? bytes : CharsetDetector.encodeGbk(track1));
		parcel.writeByteArray(track2 == null ? bytes : CharsetDetector.encodeGbk(track2));
		parcel.writeByteArray(track3 == null ? bytes : CharsetDetector.encodeGbk(track3));
		parcel.writeInt(limit);
		parcel.writeInt(flag);
		int tmpFlag = signatureFlag ? 1 : 0;
		parcel.writeInt(tmpFlag);
		// iccData may be null, in which case Parcel.writeByteArray writes a length of -1.
		parcel.writeByteArray(iccData);
		parcel.writeByteArray(CharsetDetector.encodeGbk(cardType));
	}

	/**
	 * @param aid
	 *            终端要支持的AID参数
	 */
	public void addAidConfig(AidConfig aid)
	{
		aidConfigs.add(aid);
	}

	public void addRecord(CaPublicKeyCert record)
	{
		records.add(record);
	}

	public void setCardInfo(TerminalCurrency cardInfo)
	{
		this.cardInfo = cardInfo;
	}

	public void setTrack1(String track1)
	{
		this.track1 = track1;
	}

	public void setSignatureFlag(boolean flag)
	{
		this.signatureFlag = flag;
	}

	/**
	 * The default hook writes status as an int; AmountRequest replaces it with the amount string.
	 */
	void writeExtra(Parcel parcel)
	{
		parcel.writeInt(status);
	}

	public void setTrack2(String track2)
	{
		this.track2 = track2;
	}

	/**
	 * Writes the count first, then each AidConfig's packed bytes, so the receiver knows how many
	 * arrays follow.
	 */
	void writeAids(Parcel parcel)
	{
		parcel.writeInt(aidConfigs.size());
		for (int i = 0; i < aidConfigs.size(); i++)
		{
			AidConfig aid = (AidConfig) aidConfigs.get(i);
			parcel.writeByteArray(aid.getData());
		}
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setTrack3(String track3)
	{
		this.track3 = track3;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public void setIccData(byte[] data)
	{
		this.iccData = data;
	}

	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}
}
