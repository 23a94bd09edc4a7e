/*
 * Device exception that can only be created with a message string.
 */
package com.dorroro.card2;

/**
 * <p>
 * 设备异常类用来表示寻找设备或利嗳运行中的一些设置环境
 * </p>
 * 
 * 
 */
public class SettingNotFoundException extends DeviceException {

	public SettingNotFoundException(String message) {
		super(message);
	}

}
