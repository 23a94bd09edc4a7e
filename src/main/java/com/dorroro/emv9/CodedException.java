package com.dorroro.emv9;

/**
 * 
 * 带错误码的异常
 */
public class CodedException extends EmvException {
	/** 序列化版本号 */
	private static final long serialVersionUID = -8435963120933288513L;
	/** 错误码 **/
	private int code2 = 0;

	/**
	 * 使用错误码和异常信息创建异常
	 * @param code 错误码
	 * @param message 异常信息
	 */
	public CodedException(int code, String message) {
		// The code is kept separately from the message and read back through getCode2.
		super(message);
		this.code2 = code;
	}

	public int getCode2() {
		return code2;
	}
}
