/*
 * IC card exception for device code 3, the key ErrorHelper maps to this class; its message is a
 * prefix plus the fault number.
 */
package com.dorroro.deviceerror;

/**
 * ic卡读卡异常
 *
 * <p>
 * 读取ic卡过程中发生的异常
 * 
 */
public class IcCardException extends DeviceIndicationException {

	private static final long serialVersionUID = 2L;

	/**
	 * 创建一个ic卡异常，对应故障码
	 * @param faultCode 故障码
	 */
	public IcCardException(short faultCode) {
		super((byte) 3, faultCode);
	}

	@Override
	public String getErrorMessage() {
		return "IC卡错误：" + getErrorCode();
	}
}
