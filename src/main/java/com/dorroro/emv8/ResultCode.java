package com.dorroro.emv8;

/**
 * Outcome codes: zero means success, negative values mean failure or abort.
 */
public final class ResultCode {

    public static final int RESULT_SUCCESS = 0;
    
    public static final int RESULT_FAILED  = -1;
    
    public static final int RESULT_ABORT   = -2;
}
