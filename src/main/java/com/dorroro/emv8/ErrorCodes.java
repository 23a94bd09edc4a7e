package com.dorroro.emv8;

/**
 * Consecutive negative codes, from ERROR_1 = -5000 down to ERROR_9 = -5008.
 */
public final class ErrorCodes {

    public static final int ERROR_1 = -5000;

    public static final int ERROR_2 = -5001;

    public static final int ERROR_3 = -5002;

    public static final int ERROR_4 = -5003;

    public static final int ERROR_5 = -5004;

    public static final int ERROR_6 = -5005;

    public static final int ERROR_7 = -5006;

    public static final int ERROR_8 = -5007;

    public static final int ERROR_9 = -5008;

}
