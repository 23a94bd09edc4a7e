/*
 * Magnetic card exception for device code 2, with its own messages for the cancelled (0x81) and
 * failed (0x82) faults.
 */
package com.dorroro.deviceerror;

/**
 * 读磁条卡异常
 *
 * <p>
 * 磁条卡读取异常错误码
 * 
 */
public class MagCardException extends DeviceIndicationException {

	private static final long serialVersionUID = -58970261665358686L;
	
	/**
	 * 错误码：刷卡取消
	 */
	public static final short CANCELLED = FAULT_BASE + 1;
	
	/**
	 * 错误码：刷卡失败
	 */
	public static final short FAILED = FAULT_BASE + 2;

	public MagCardException(short fault) {
		super((byte) 2, fault);
	}
	
	@Override
	public String getErrorMessage() {
		String message;
		// Faults other than 129 and 130 reach the default and print the raw number, e.g. 7.
		switch(getErrorCode()) {
		case CANCELLED: 
			message = "刷卡被取消";
			break;
			
		case FAILED:
			message = "刷卡失败";
			break;
			
		default:
			message = "磁条卡错误：" + getErrorCode();
			break;
		}
		return message;
	}
}
