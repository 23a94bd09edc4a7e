/*
 * Checked base exception for the package's device error types, with an optional message.
 */
package com.dorroro.card2;

/**
 * <p>
 * 设备异常类用来表示设备运行中的一些错误,如需详细了解请参阅错误代码列表(待添加)
 * </p>
 * 
 *
 */
public class DeviceException extends Exception {
	public DeviceException() {
	}

	public DeviceException(String message) {
		super(message);
	}
}
