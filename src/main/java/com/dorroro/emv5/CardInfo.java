package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

public class CardInfo extends ByteStruct
{
    private static final long serialVersionUID = 1L;
    /**
     * aid, pan and rfu each have a length byte. The setter updates it and the getter uses it to
     * trim the fixed buffer, so write these fields only through their setters to keep each pair in
     * step.
     */
    byte aidLen;
	byte[] aid = new byte[16];
	byte panLen;
	byte[] pan = new byte[10];
	byte panSnFlag;
	byte panSn;
	byte[] expiry = new byte[4];
	byte algorithmId;
	byte pubKIndex;
	byte flowType;
	byte[] eciac = new byte[6];
	byte sfi11;
	byte rfuLen;

	byte[] rfu = new byte[256];
	/**
	 * Only panSnFlag is set here. The class has no setPanSnFlag, so this is the only way to set
	 * that byte.
	 */
	public void packByte(byte val)
	{
		panSnFlag = val;
	}
	@Override
	protected String[] fieldNames()
	{
		// Length bytes come directly before their data, in the same order as the fields above.
		return new String[]{
			"ucAIDLen", "auAID",
			"ucPanLen", "auPan",
			"ucPanSNFlag", "ucPanSN",
			"auExpiry",
			"ucAlgorithmID", "ucPubKIndex", "ucFlowType",
			"auECIAC",
			"ucSFI11",
			"RFULen",
			"RFU"};
	}
	/**
	 * @param panSn the panSn to set
	 */
	public void setPanSn(byte panSn)
	{
		this.panSn = panSn;
	}
	/**
	 * @param pan the pan to set
	 */
	public void setPan(byte[] pan)
	{
		writeBytes(this.pan, pan);
		// A null pan resets panLen to 0.
		this.panLen = (byte) (pan == null ? 0 : (pan.length & 0xFF));
	}
	/**
	 * @param algorithmId the algorithmId to set
	 */
	public void setAlgorithmId(byte algorithmId)
	{
		this.algorithmId = algorithmId;
	}
	/**
	 * @param expiry the expiry to set
	 */
	public void setExpiry(byte[] expiry)
	{
		writeBytes(this.expiry, expiry);
	}
	/**
	 * @return the aid
	 */
	public byte[] getAid()
	{
		// Only the first aidLen bytes of the 16-byte buffer are returned.
		return ByteUtils2.subBytes(aid, 0, aidLen);
	}
	/**
	 * @param pubKIndex the pubKIndex to set
	 */
	public void setPubKIndex(byte pubKIndex)
	{
		this.pubKIndex = pubKIndex;
	}
	/**
	 * @param eciac the eciac to set
	 */
	public void setEciac(byte[] eciac)
	{
		writeBytes(this.eciac, eciac);
	}
	/**
	 * @return the pan
	 */
	public byte[] getPan()
	{
		return ByteUtils2.subBytes(pan, 0, panLen);
	}
	/**
	 * @return the panSnFlag
	 */
	public byte getPanSnFlag()
	{
		return panSnFlag;
	}
	/**
	 * @param flowType the flowType to set
	 */
	public void setFlowType(byte flowType)
	{
		this.flowType = flowType;
	}
	/**
	 * @param rfu the rfu to set
	 */
	public void setRfu(byte[] rfu)
	{
		writeBytes(this.rfu, rfu);
		this.rfuLen = (byte) (rfu == null ? 0 : (rfu.length & 0xFF));
	}
	/**
	 * @return the panSn
	 */
	public byte getPanSn()
	{
		return panSn;
	}
	/**
	 * @param sfi11 the sfi11 to set
	 */
	public void setSfi11(byte sfi11)
	{
		this.sfi11 = sfi11;
	}
	/**
	 * @return the expiry
	 */
	public byte[] getExpiry()
	{
		// Expiry is 4 bytes here but 3 in CardAuthData. It is returned untrimmed.
		return expiry;
	}
	/**
	 * @return the algorithmId
	 */
	public byte getAlgorithmId()
	{
		return algorithmId;
	}
	/**
	 * @return the pubKIndex
	 */
	public byte getPubKIndex()
	{
		return pubKIndex;
	}
	/**
	 * @return the flowType
	 */
	public byte getFlowType()
	{
		return flowType;
	}
	/**
	 * @return the eciac
	 */
	public byte[] getEciac()
	{
		return eciac;
	}
	/**
	 * @return the sfi11
	 */
	public byte getSfi11()
	{
		return sfi11;
	}
	/**
	 * @return the rfu
	 */
	public byte[] getRfu()
	{
		return ByteUtils2.subBytes(rfu, 0, rfuLen & 0xFF);
	}
	/**
	 * @param aid the aid to set
	 */
	public void setAid(byte[] aid)
	{
		writeBytes(this.aid, aid);
		this.aidLen = (byte) (aid == null ? 0 : (aid.length & 0xFF));
	}
}
