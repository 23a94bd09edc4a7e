/*
 * ID card read exception for device code 0. The three faults just above FAULT_BASE get their own
 * messages, and any other fault is shown by number.
 */
package com.dorroro.deviceerror;

/**
 * 读身份证异常
 *
 * <p>
 * 具体定制读取身份中过程中异常的错误码
 * 
 */
public class IdCardReadException extends DeviceIndicationException {

	private static final long serialVersionUID = -58970261665358686L;
	
	/**
	 * 错误码：读卡取消
	 */
	public static final short CANCELLED = FAULT_BASE + 0x1;
	
	/**
	 * 错误码：读卡失败
	 */
	public static final short FAILED = FAULT_BASE + 0x2;
	
	/**
	 * 错误码：读卡超时
	 */
	public static final short TIMEOUT = FAULT_BASE + 0x3;

	/**
	 * 创建一个Id卡异常，对应异常代码
	 * <p>
	 * 异常代码看类常量说明
	 * </p>
	 * @param faultCode 异常代码
	 */
	public IdCardReadException(short faultCode) {
		super((byte) 0, faultCode);
	}
	
	@Override
	public String getErrorMessage() {
		String result = "";
		// getErrorCode widens the short fault to int, so 0x82 (130) selects FAILED; an unlisted
		// fault such as 5 gives the generic text ending in 5.
		switch (getErrorCode()) {
		case CANCELLED:
			result = "读卡取消";
			break;
			
		case FAILED:
			result = "读卡失败";
			break;

		case TIMEOUT:
			result = "读卡超时";
			break;

		default:
			result = "身份证读取错误：" + getErrorCode();
			break;
		}
		return result;
	}
}
