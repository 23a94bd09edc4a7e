/*
 * Scanner exception for device code 15 with messages for the cancelled (0x81) and failed (0x82)
 * faults; any other fault, e.g. 7, prints as its number.
 */
package com.dorroro.deviceerror;

/**
 * 扫码异常错误码
 */
public class ScanException extends DeviceIndicationException {
	private static final long serialVersionUID = 1L;

	/**
	 * 错误码：扫码取消
	 */
	public static final short CANCELLED = FAULT_BASE + 1;

	/**
	 * 错误码：扫码失败
	 */
	public static final short FAILED = FAULT_BASE + 2;

	public ScanException(short fault) {
		super((byte) 15, fault);
	}

	@Override
	public String getErrorMessage() {
		String message;
		switch (getErrorCode()) {
		case CANCELLED:
			message = "扫码被取消";
			break;

		case FAILED:
			message = "扫码失败";
			break;

		default:
			message = "扫码设备错误：" + getErrorCode();
			break;
		}
		return message;
	}
}
