/*
 * Device exception for EMV failures; both constructors pass the fixed code -107 to DeviceException
 * with the message.
 */
package com.dorroro.emv9;

import com.dorroro.device9.DeviceException;

public class EmvException extends DeviceException {

    private static final long serialVersionUID = -8492655873479448851L;

    public EmvException(String msg) {
        super(-107, msg);
    }

    public EmvException(String msg, Throwable t) {
        super(-107, msg, t);
    }

}
