package com.dorroro.device2;

/**
 * Outcome of a command sent to the K21 module. CONTINUE is an intermediate result: more follow.
 */
public enum ResultCode {
    SUCCESS, CONTINUE, FAILED, USER_CANCEL, PACKAGE_ERROR
}
