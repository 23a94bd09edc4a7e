/*
 * Serial port 1 exception keyed by CODE_SERIAL1; its message puts a port prefix before the
 * parent's text, e.g. fault -110 gives the open-failure text.
 */
package com.dorroro.deviceerror;

/**
 * 串口1异常
 *
 * <p>
 * 对应串口1设备，具体错误码需要根据代码进行描述
 * 
 */
public class SerialPort1Exception extends SerialPortException {

	private static final long serialVersionUID = 2651239369633177805L;

	public SerialPort1Exception(short faultCode) {
		super(DeviceIndicationException.CODE_SERIAL1, faultCode);
	}

	@Override
	public String getErrorMessage() {
		return "串口1错误：" + super.getErrorMessage();
	}
}
