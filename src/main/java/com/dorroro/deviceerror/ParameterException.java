/*
 * Parameter error exception mapped to ERROR_PARAMETER (-6); the detail message, if given, follows
 * the fixed text in getMessage.
 */
package com.dorroro.deviceerror;

/**
 * 参数错误异常
 *
 * <p>
 * 设备接口调用传入的参数错误时抛出的异常
 * 
 */
public class ParameterException extends BaseDeviceException {
	private static final long serialVersionUID = 1L;

	public ParameterException() {
		super();
	}

	public ParameterException(String detailMessage) {
		super(detailMessage);
	}

	@Override
	public String getErrorMessage() {
		return "参数错误";
	}
}
