/*
 * Missing-service exception with a fixed message; ErrorHelper maps it to ERROR_SERVICE_NOT_FOUND
 * (-5) and back.
 */
package com.dorroro.deviceerror;

/**
 * 设备服务不存在
 */
public class DeviceServiceNotFoundException extends BaseDeviceException {
	private static final long serialVersionUID = -2457608709819394636L;
	
	@Override
	public String getErrorMessage() {
		return "设备服务不存在";
	}
}
