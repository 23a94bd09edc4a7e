/*
 * Initialisation-failure exception with a fixed message; ErrorHelper maps it to ERROR_INIT (-4)
 * and back.
 */
package com.dorroro.deviceerror;

/**
 * 设备初始化出错
 */
public class DeviceInitException extends BaseDeviceException {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getErrorMessage() {
		return "设备服务初始化不成功，请确保cpu通讯成功";
	}
}
