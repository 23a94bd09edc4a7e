/*
 * PSAM slot 1 exception for device code 4; its message is a prefix plus the fault number.
 */
package com.dorroro.deviceerror;

/**
 * Psam1卡异常
 */
public class Psam1Exception extends PsamException {

	private static final long serialVersionUID = 1L;

	public Psam1Exception(short fault) {
		super((byte) 4, fault);
	}
	
	@Override
	public String getErrorMessage() {
		return "PSAM卡1错误：" + getErrorCode();
	}
}
