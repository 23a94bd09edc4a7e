/*
 * Holds one printer error id, stored as its low byte (0–255) or 0 when absent, and prints it in
 * decimal before the stack trace.
 */
package com.dorroro.card2;

/**
 * <p>
 * 打印机异常用来表示打印机硬件产生的异常,如需详细了解请参阅错误代码列表(待添加)
 * </p>
 * 
 * 
 */
public class PrinterErrorException extends DeviceException {
	private int errorId = 0;

	public PrinterErrorException() {
	}

	public PrinterErrorException(int errorId) {
		this.errorId = errorId & 0xff;
	}

	public int getErrorId() {
		return errorId;
	}

	public void printStackTrace() {
		System.err.println("An exception occurs by printer "
				+ ", The error id is  " + errorId + " ,please refer to error list");
		super.printStackTrace();
	}

}
