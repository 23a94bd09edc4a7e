/*
 * Serial port 2 exception for device code -126, the key ErrorHelper maps to it; its message is a
 * port prefix plus the parent's text.
 */
package com.dorroro.deviceerror;

/**
 * 串口2异常
 *
 * <p>
 * 对应串口2设备，具体错误码需要根据代码进行描述
 * 
 */
public class SerialPort2Exception extends SerialPortException {

	private static final long serialVersionUID = -2062459329507510017L;

	public SerialPort2Exception(short faultCode) {
		super((byte) -126, faultCode);
	}

	@Override
	public String getErrorMessage() {
		return "串口2错误：" + super.getErrorMessage();
	}
}
