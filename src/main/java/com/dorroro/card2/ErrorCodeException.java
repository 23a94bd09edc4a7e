/*
 * Records a device number and an error id, each masked to 0–255, with -1 meaning not supplied;
 * printStackTrace prints both before the trace.
 */
package com.dorroro.card2;

/**
 * <p>
 * 错误代码异常用来表示设备运行中的某些错误代码,如需详细了解请参阅错误代码列表(待添加)
 * </p>
 * 
 * 
 */
public class ErrorCodeException extends DeviceException {

	private int device = -1;
	private int errorId = -1;

	public ErrorCodeException() {
		super();
	}

	public ErrorCodeException(int errorId) {
		super();
		// Masking keeps only the low byte, so a signed byte -126 is stored as 130 (0x82).
		this.errorId = errorId & 0xff;
	}

	public ErrorCodeException(int device, int errorId) {
		this.device = device & 0xff;
		this.errorId = errorId & 0xff;
	}

	public int getDevice() {
		return device;
	}

	public int getErrorId() {
		return errorId;
	}

	public void printStackTrace() {
		System.err.println("An exception occurs by device : " + device
				+ "  , The error id is  0x" + Integer.toHexString(errorId)
				+ " ,please refer to error list");
		super.printStackTrace();
	}

}
