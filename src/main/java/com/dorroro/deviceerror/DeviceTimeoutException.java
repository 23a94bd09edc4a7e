/*
 * Timeout exception with a fixed message; ErrorHelper maps it to ERROR_TIMEOUT (-2) and back.
 */
package com.dorroro.deviceerror;

/**
 * 设备超时异常
 */
public class DeviceTimeoutException extends BaseDeviceException {

	private static final long serialVersionUID = -5037834005984619897L;
	
	@Override
	public String getErrorMessage() {
		return "设备通讯或操作超时";
	}
}
