/*
 * Keeps its own message field without passing it to the superclass, so getMessage stays null;
 * printStackTrace prints it first.
 */
package com.dorroro.card2;

/**
 * <p>
 * 错误代码异常用来表示设备运行中的某些返回信息,如需详细了解请参阅错误代码列表(待添加)
 * </p>
 * 
 * 
 */
public class MessageException extends DeviceException {

	String message = null;

	public MessageException() {
		super();
	}

	public MessageException(String message) {
		this.message = message;
	}

	public void printStackTrace() {
		if (message != null) {
			System.err.println(message);
		}
		super.printStackTrace();
	}

}
