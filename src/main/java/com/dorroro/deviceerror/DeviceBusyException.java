/*
 * Device-busy exception with a fixed message; ErrorHelper maps it to ERROR_BUSY (-3) and back.
 */
package com.dorroro.deviceerror;

/**
 * 设备忙异常
 */
public class DeviceBusyException extends BaseDeviceException {

	private static final long serialVersionUID = 4861091118087078970L;
	
	@Override
	public String getErrorMessage() {
		return "设备忙";
	}
}
