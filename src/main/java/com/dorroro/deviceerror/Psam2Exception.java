/*
 * PSAM slot 2 exception for device code 5; its message is a prefix plus the fault number.
 */
package com.dorroro.deviceerror;

/**
 * Psam2卡异常
 */
public class Psam2Exception extends PsamException {

	private static final long serialVersionUID = 1L;

	public Psam2Exception(short fault) {
		super((byte) 5, fault);
	}
	
	@Override
	public String getErrorMessage() {
		return "PSAM卡2错误：" + getErrorCode();
	}
}
