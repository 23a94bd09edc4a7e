/*
 * Unchecked device error with the fixed code -109, built from a message and an optional cause.
 */
package com.dorroro.device9;

public class ServiceException extends DeviceException {

    private static final long serialVersionUID = 5338445597290910164L;

    public ServiceException(String message) {
        super(-109, message);
    }

    public ServiceException(String message, Throwable cause) {
        super(-109, message, cause);
    }
}
