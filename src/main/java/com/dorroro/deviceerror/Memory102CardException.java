/*
 * Exception for the 102 memory card, device code 17 in ErrorHelper's map; every fault, whatever
 * its value, gives the same prefixed message ending in the number.
 */
package com.dorroro.deviceerror;

/**
 * 102卡读卡异常
 *
 * <p>
 * 102卡 过程中发生的异常
 * 
 */
public class Memory102CardException extends DeviceIndicationException {
	private static final long serialVersionUID = 5609543998278347822L;

	/**
	 * 创建一个102卡异常，对应故障码
	 * @param faultCode 故障码
	 */
	public Memory102CardException(short faultCode) {
		super((byte) 17, faultCode);
	}

	@Override
	public String getErrorMessage() {
		String message;
		short faultCode = (short) getErrorCode();
		switch (faultCode) 
		{
			default:
				message = "Memory102卡错误：" + getErrorCode();
				break;
		}
		return message;
	}
}
