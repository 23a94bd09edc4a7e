/*
 * Carries one status byte, -1 when none is given, and prints it in decimal and hex before the
 * stack trace.
 */
package com.dorroro.card2;

/**
 * <p>
 * 设备状态异常用来表示设备运行中的某些状态,如需详细了解请参阅错误代码列表(待添加)
 * </p>
 * 
 * 
 */
public class DeviceStatusException extends DeviceException {
	private byte device = -1;

	public DeviceStatusException() {
	}

	public DeviceStatusException(byte device) {
		this.device = device;
	}

	public byte getDevice() {
		return device;
	}

	public void printStackTrace() {
		// toHexString widens the byte with sign extension, so a byte of -1 prints as ffffffff.
		System.err.println("An exception occurs by device : " + device + "  , The error id is  0x"
				+ Integer.toHexString(device) + " ,please refer to error list");
		super.printStackTrace();
	}

}
