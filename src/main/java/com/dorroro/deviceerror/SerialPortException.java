/*
 * Abstract base whose message text both serial port subclasses share: faults -1 and -110 have
 * texts, others print as the number.
 */
package com.dorroro.deviceerror;

/**
 * 串口异常父类
 *
 * <p>
 * 串口设备异常错误码
 * 
 */
public abstract class SerialPortException extends DeviceIndicationException {
	private static final long serialVersionUID = 4467948701092148067L;

	/**
	 * 创建一个串口异常，对应设备以及故障码
	 * @param device 串口标识码
	 * @param faultCode 故障码
	 */
	public SerialPortException(byte device, short faultCode) {
		super(device, faultCode);
	}

	@Override
	public String getErrorMessage() {
		String message;
		switch(getErrorCode()) {
		// throwForCode never yields these faults, since it rebuilds subclasses only for faults
		// above zero.
		case -1:
			message = "串口已关闭或未打开";
			break;
			
		case -110:
			message = "打开失败";
			break;
			
		default:
			message = String.valueOf(getErrorCode());
			break;
		}
		return message;
	}
}
