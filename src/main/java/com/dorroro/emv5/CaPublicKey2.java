package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

public class CaPublicKey2 extends ByteStruct
{
    private static final long serialVersionUID = 1L;

	
	/**
	 * Here rid comes before index, while in CaKeyRef index comes first. fieldNames follows this
	 * order.
	 */
	byte[] rid = new byte[5];
	byte index;
	byte keyLen;
	byte[] pubKey = new byte[256];
	byte[] expDate = new byte[4];
	public void setRid(byte[] rid)
	{
		writeBytes(this.rid, rid);
	}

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
		return new String[]{
			"auRid", "ucIndex", "ucKeyLen", "auPubKey", "auExpDate"
		};
	}
	/**
	 * @param expDate the expDate to set
	 */
	public void setExpDate(byte[] expDate)
	{
		writeBytes(this.expDate, expDate);
	}
	/**
	 * @param pubKey the pubKey to set
	 */
	public void setPubKey(byte[] pubKey)
	{
		writeBytes(this.pubKey, pubKey);
		// keyLen records the key length, or 0 for null. getPubKey trims the 256-byte buffer to
		// that many bytes.
		this.keyLen = (byte) (pubKey == null ? 0 : (pubKey.length & 0xFF));
	}
	/**
	 * @return the rid
	 */
	public byte[] getRid()
	{
		return rid;
	}
	/**
	 * @return the index
	 */
	public byte getIndex()
	{
		return index;
	}

	/**
	 * @return the expDate
	 */
	public byte[] getExpDate()
	{
		return expDate;
	}
	
	/**
	 * @return the pubKey
	 */
	public byte[] getPubKey()
	{
		return ByteUtils2.subBytes(pubKey, 0, keyLen & 0xFF);
	}
	
}
