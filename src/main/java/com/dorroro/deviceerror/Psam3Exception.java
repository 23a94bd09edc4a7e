/*
 * PSAM slot 3 exception for device code 6; its message is a prefix plus the fault number.
 */
package com.dorroro.deviceerror;

/**
 * Psam3卡错误
 */
public class Psam3Exception extends PsamException {

	private static final long serialVersionUID = 1L;

	public Psam3Exception(short fault) {
		super((byte) 6, fault);
	}
	
	@Override
	public String getErrorMessage() {
		return "PSAM卡3错误：" + getErrorCode();
	}
}
