/*
 * PIN pad exception for device code 1; the four faults from 0x81 to 0x84 have their own messages,
 * and any other fault is printed by number.
 */
package com.dorroro.deviceerror;

/**
 * 密码键盘异常
 *
 * <p>
 * 密码键盘操作异常错误码
 * 
 */
public class PinPadException extends DeviceIndicationException {

	private static final long serialVersionUID = 1L;

	/**
	 * 错误码：两次密码输入不一致
	 */
	public static final short CANCELLED = FAULT_BASE + 1;
	
	/**
	 * 错误码：获取密钥失败
	 */
	public static final short FAILED = FAULT_BASE + 2;
	
	/**
	 * 错误码：获取pinblock失败
	 */
	public static final short PIN_FAILED = FAULT_BASE + 0x3;
	
	/**
	 * 错误码：获取pinblock超时
	 */
	public static final short PINBLOCK_TIMEOUT = FAULT_BASE + 4;
	
	/**
	 * Device code 1 must stay equal to the key ErrorHelper maps to this class, so that an encoded
	 * code decodes back to this type.
	 */
	public PinPadException(short fault) {
		super((byte) 1, fault);
	}

	@Override
	public String getErrorMessage() {
		String message;
		// Example: fault 0x83 (131) gives the pinblock failure text.
		switch (getErrorCode()) {
		case CANCELLED:
			message = "两次密码输入不一致";
			break;

		case FAILED:
			message = "获取密钥失败";
			break;

		case PIN_FAILED:
			message = "获取pinblock失败";
			break;

		case PINBLOCK_TIMEOUT:
			message = "获取pinblock超时";
			break;

		default:
			message = "密码键盘错误：" + getErrorCode();
			break;
		}
		return message;
	}
}
