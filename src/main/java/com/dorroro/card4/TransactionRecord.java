/*
 * Plain holder for one transaction record as decoded by QpbocClient.dispatchRecord. Every setter
 * except setRemark is package-private, so code outside the package can read a record but can
 * change only its remark.
 */
package com.dorroro.card4;

import com.dorroro.emv4.AppParams;

import java.util.Date;

public class TransactionRecord
{
	/**
	 * Built from a seconds count times 1000, so its precision is whole seconds.
	 */
	private Date date;
	private int code;
	private String merchantName;
	private String terminalId;
	private String merchantId;
	private String response;
	private String pan;
	/**
	 * dispatchRecord fills this with the card mode string, USERCARD by default.
	 */
	private String remark;
	private AppParams extra;
	private byte[] data;

	void setCode(int code)
	{
		this.code = code;
	}

	void setExtra(AppParams extra)
	{
		this.extra = extra;
	}

	void setMerchantName(String merchantName)
	{
		this.merchantName = merchantName;
	}

	void setData(byte[] data)
	{
		this.data = data;
	}

	void setTerminalId(String terminalId)
	{
		this.terminalId = terminalId;
	}

	void setMerchantId(String merchantId)
	{
		this.merchantId = merchantId;
	}

	void setResponse(String response)
	{
		this.response = response;
	}

	void setPan(String pan)
	{
		this.pan = pan;
	}

	void setDate(Date date)
	{
		this.date = date;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public int getCode()
	{
		return code;
	}

	public Date getDate()
	{
		return date;
	}

	public String getMerchantId()
	{
		return merchantId;
	}

	public String getPan()
	{
		return pan;
	}

	public AppParams getExtra()
	{
		return extra;
	}

	/**
	 * Returns the stored array itself, so changes made by a caller show in the record.
	 */
	public byte[] getData()
	{
		return data;
	}

	public String getRemark()
	{
		return remark;
	}

	public String getMerchantName()
	{
		return merchantName;
	}

	public String getTerminalId()
	{
		return terminalId;
	}

	public String getResponse()
	{
		return response;
	}
}
