package com.dorroro.deviceerror;

/**
 * 设备基础异常
 *
 * <p>
 * 新异常的基类
 * 
 */
public abstract class BaseDeviceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new {@code BaseDeviceException} that includes the current
	 * stack trace.
	 */
	public BaseDeviceException() {
	}

	/**
	 * Constructs a new {@code BaseDeviceException} with the current stack
	 * trace and the specified detail message.
	 * 
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public BaseDeviceException(String detailMessage) {
		super(detailMessage);
	}
	
	/**
	 * 获取错误消息
	 * @return 消息字符串
	 */
	public abstract String getErrorMessage();
	
	/**
	 * Encoded by ErrorHelper.toErrorCode. DeviceIndicationException overrides this to return the
	 * raw fault instead.
	 */
	public int getErrorCode() {
		return ErrorHelper.toErrorCode(this);
	}

	@Override
	public String getMessage() {
		// The detail message goes on the second line. With none given, that line reads "null".
		return getErrorMessage() + "\n" + super.getMessage();
	}
	
	@Override
	public void printStackTrace() {
		// The user-facing message is printed before the stack trace.
		System.err.println(getErrorMessage());
		super.printStackTrace();
	}
}
