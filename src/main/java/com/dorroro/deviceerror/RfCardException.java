/*
 * RF card exception for device code 8. Only REGISTER_FAILED, FAULT_BASE | 0x01 = 0x81 (129), has
 * its own message; other faults print by number.
 */
package com.dorroro.deviceerror;

/**
 * RF卡异常
 */
public class RfCardException extends DeviceIndicationException {
	private static final long serialVersionUID = 5609543998278347822L;

	public static final short REGISTER_FAILED = FAULT_BASE | 0X01;

	public RfCardException(short faultCode) {
		super((byte) 8, faultCode);
	}

	@Override
	public String getErrorMessage() {
		String errMsg;
		short errCode = (short) getErrorCode();
		switch (errCode) {
		case REGISTER_FAILED:
			errMsg = "RF卡注册监听失败";
			break;
		default:
			errMsg = "RF卡错误：" + getErrorCode();
			break;
		}
		return errMsg;
	}
}
