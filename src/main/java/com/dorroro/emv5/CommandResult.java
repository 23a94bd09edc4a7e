package com.dorroro.emv5;

import android.os.Parcel;

/**
 * <b>功能：</b>存储EMV指令执行结果<br>
 */
public class CommandResult 
{
    /**
     * This is an Integer so that an unset result stays null. writeToParcel refuses to run until
     * setResult has been called.
     */
    Integer result;
	int status;
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}
	/**
	 * Combines two status bytes into the status word.
	 * @param sw1 the high status byte
	 * @param sw2 the low status byte
	 */
	public void setStatusWord(int sw1, int sw2)
	{
		// For example, sw1 0x90 and sw2 0x00 give 0x9000. Masking keeps a negative byte such as
		// -112 as 0x90.
		this.status = ((sw1 & 0xFF) << 8) | (sw2 & 0xFF);
	}
	public void writeToParcel(Parcel dest)
	{
	    if (result == null)
	        throw new IllegalStateException("result show be seted!");
	    // Result is written before status, so a reader must read them in that order.
	    dest.writeInt(result);
	    dest.writeInt(status);
	}
    /**
     * @param result the result to set
     */
    public void setResult(int result)
    {
        this.result = result;
    }
}
