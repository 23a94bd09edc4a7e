package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

public class CardAuthData extends ByteStruct
{
    private static final long serialVersionUID = 1L;

	
	/**
	 * pan, msdt1Data, msdt2Data and tlvData have their length set by their own setter. Script
	 * result data does not, so its length must be set separately.
	 */
	byte acType;
	byte cvm;
	byte panLen;
	byte[] pan = new byte[10];
	byte panSnFlag;
	byte panSn;
	/**
	 * Expiry is 3 bytes here, unlike the 4 in CardInfo.
	 */
	byte[] expiry = new byte[3];
	byte flowType;
	byte ecIacFlag;
	byte[] eciac = new byte[6];
	byte balanceFlag;
	byte[] balance = new byte[6];
	byte cid;
	byte srLength;
	byte msdt1Len;
	byte msdt2Len;
	/**
	 * This is an int, not a byte, because tlvData holds 300 bytes, more than one byte can count.
	 */
	int tlvLen;
	byte[] msdt1Data = new byte[200];
	byte[] msdt2Data = new byte[100];
	byte[] scriptResultData = new byte[100];
	byte[] tlvData = new byte[300];
	/**
	 * Only acType is set here. The class has no setAcType.
	 */
	public void packByte(byte val)
	{
		acType = val;
	}

	@Override
	protected String[] fieldNames()
	{
		// The script result and its length come before the MSDT fields here, which differs from
		// declaration order. Keep this list in step when fields change.
		return new String[]{
			"ucACType", "ucCVM",
			"ucPanLen", "auPan",
			"ucPanSnFlag", "ucPanSn",
			"auExpiry",
			"ucFlowType",
			"ucECIACFlag", "auECIAC",
			"ucBalanceFlag", "auBalance",
			"ucCID", "ucSRLength", "scriptResultData",
			"ucMSDT1Len", "auMSDT1Data",
			"ucMSDT2Len", "auMSDT2Data",
			"uiTLVLen", "auTLVData"
		};
	}
	/**
	 * @param cvm the cvm to set
	 */
	public void setCvm(byte cvm)
	{
		this.cvm = cvm;
	}
	/**
	 * @param pan the pan to set
	 */
	public void setPan(byte[] pan)
	{
		writeBytes(this.pan, pan);
		this.panLen = (byte) (pan == null ? 0 : (pan.length & 0xFF));
	}
	/**
	 * @return the acType
	 */
	public byte getAcType()
	{
		return acType;
	}
	/**
	 * @param panSnFlag the panSnFlag to set
	 */
	public void setPanSnFlag(byte panSnFlag)
	{
		this.panSnFlag = panSnFlag;
	}
	/**
	 * @param expiry the expiry to set
	 */
	public void setExpiry(byte[] expiry)
	{
		writeBytes(this.expiry, expiry);
	}
	/**
	 * @return the cvm
	 */
	public byte getCvm()
	{
		return cvm;
	}
	/**
	 * @param panSn the panSn to set
	 */
	public void setPanSn(byte panSn)
	{
		this.panSn = panSn;
	}
	/**
	 * @param eciac the eciac to set
	 */
	public void setEciac(byte[] eciac)
	{
		writeBytes(this.eciac, eciac);
	}
	/**
	 * @param flowType the flowType to set
	 */
	public void setFlowType(byte flowType)
	{
		this.flowType = flowType;
	}
	/**
	 * @param balance the balance to set
	 */
	public void setBalance(byte[] balance)
	{
		writeBytes(this.balance, balance);
	}

	/**
	 * @return the pan
	 */
	public byte[] getPan()
	{
		// Only the first panLen bytes of the 10-byte buffer are returned.
		return ByteUtils2.subBytes(pan, 0, this.panLen);
	}
	/**
	 * @return the panSnFlag
	 */
	public byte getPanSnFlag()
	{
		return panSnFlag;
	}
	/**
	 * @param ecIacFlag the ecIacFlag to set
	 */
	public void setEcIacFlag(byte ecIacFlag)
	{
		this.ecIacFlag = ecIacFlag;
	}
	/**
	 * @param scriptResult the scriptResult to set
	 */
	public void setScriptResult(byte[] scriptResult)
	{
		// Unlike the other variable fields, this does not update srLength, so setSrLength must be
		// called as well.
		writeBytes(this.scriptResultData, scriptResult);
	}
	/**
	 * @return the panSn
	 */
	public byte getPanSn()
	{
		return panSn;
	}
	/**
	 * @param b the balanceFlag to set
	 */
	public void setBalanceFlag(byte b)
	{
		this.balanceFlag = b;
	}
	/**
	 * @param msdt1Data the msdt1Data to set
	 */
	public void setMsdt1Data(byte[] msdt1Data)
	{
		writeBytes(this.msdt1Data, msdt1Data);
		this.msdt1Len = (byte) (msdt1Data == null ? 0 : (msdt1Data.length & 0xFF));
	}
	/**
	 * @param cid the cid to set
	 */
	public void setCid(byte cid)
	{
		this.cid = cid;
	}
	/**
	 * @param msdt2Data the msdt2Data to set
	 */
	public void setMsdt2Data(byte[] msdt2Data)
	{
		writeBytes(this.msdt2Data, msdt2Data);
		this.msdt2Len = (byte) (msdt2Data == null ? 0 : (msdt2Data.length & 0xFF));
	}
	/**
	 * @return the expiry
	 */
	public byte[] getExpiry()
	{
		return expiry;
	}
	/**
	 * @return the flowType
	 */
	public byte getFlowType()
	{
		return flowType;
	}
	
	/**
	 * @param scrLength the srLength to set
	 */
	public void setSrLength(byte scrLength)
	{
		this.srLength = scrLength;
	}

	/**
	 * @param tlvData the tlvData to set
	 */
	public void setTlvData(byte[] tlvData)
	{
		writeBytes(this.tlvData, tlvData);
		// The full length is stored without masking. For example, 300 bytes gives tlvLen 300.
		this.tlvLen = tlvData == null ? 0 : tlvData.length;
	}

	/**
	 * @return the ecIacFlag
	 */
	public byte getEcIacFlag()
	{
		return ecIacFlag;
	}
	/**
	 * @return the eciac
	 */
	public byte[] getEciac()
	{
		return eciac;
	}
	/**
	 * @return the balanceFlag
	 */
	public byte getBalanceFlag()
	{
		return balanceFlag;
	}
	/**
	 * @return the balance
	 */
	public byte[] getBalance()
	{
		return balance;
	}
	/**
	 * @return the cid
	 */
	public byte getCid()
	{
		return cid;
	}
	/**
	 * @return the srLength
	 */
	public byte getSrLength()
	{
		return srLength;
	}
	/**
	 * @return the scriptResult
	 */
	public byte[] getScriptResult()
	{
		// The whole 100-byte buffer is returned, whatever srLength holds.
		return scriptResultData;
	}
	/**
	 * @return the msdt1Data
	 */
	public byte[] getMsdt1Data()
	{
		return ByteUtils2.subBytes(msdt1Data, 0, msdt1Len);
	}
	/**
	 * @return the msdt2Data
	 */
	public byte[] getMsdt2Data()
	{
		return ByteUtils2.subBytes(msdt2Data, 0, msdt2Len);
	}
	/**
	 * @return the tlvData
	 */
	public byte[] getTlvData()
	{
		return ByteUtils2.subBytes(tlvData, 0, tlvLen);
	}

}
