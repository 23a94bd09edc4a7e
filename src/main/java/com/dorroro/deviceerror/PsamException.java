/*
 * Abstract base for the PSAM slot exceptions; each subclass passes its own device code and the
 * fault straight through.
 */
package com.dorroro.deviceerror;

/**
 * PSAM卡通讯异常
 *
 * <p>
 * PSAM卡通讯过程中发生的异常
 * 
 */
public abstract class PsamException extends DeviceIndicationException {

	private static final long serialVersionUID = 4074573249719771027L;

	protected PsamException(byte device, short fault) {
		super(device, fault);
	}
}
