/*
 * Checked exception outside the DeviceException hierarchy, always carrying one fixed message.
 */
package com.dorroro.card2;

/**
 * <p>
 * 接口异常用来表明接口的异常
 * </p>
 * 
 * 
 */
public class UnsupportedInterfaceException extends Exception {

	public UnsupportedInterfaceException() {
		super("unsupport interface ...");
	}
}
