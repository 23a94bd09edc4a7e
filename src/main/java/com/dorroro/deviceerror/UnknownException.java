/*
 * Catch-all exception: toErrorCode maps it to ERROR_UNKNOWN (-1), and throwForCode throws it for
 * codes it cannot resolve.
 */
package com.dorroro.deviceerror;

/**
 * 未知异常
 *
 * <p>
 * 设备错误通用的异常
 * 
 */
public class UnknownException extends BaseDeviceException {
	private static final long serialVersionUID = 1L;

	@Override
	public String getErrorMessage() {
		return "未知错误";
	}
}
