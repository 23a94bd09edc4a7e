/*
 * Groups negative int error codes from -100 to -113 as compile-time constants that callers can
 * return or test with ==.
 */
package com.dorroro.constants2;

public class ErrorCodes {
    // Error codes are negative; each name carries the absolute value
    public final static int ERROR_100 = -100;
    public final static int ERROR_101 = -101;
    public final static int ERROR_102 = -102;
    public final static int ERROR_103 = -103;
    public final static int ERROR_104 = -104;
    public final static int ERROR_105 = -105;
    public final static int ERROR_107 = -107;
    public final static int ERROR_108 = -108;

    /**
     * This second group, -109 through -113, continues straight on from -108 with no gap in value.
     */
    public final static int ERROR_109 = -109;
    public final static int ERROR_110 = -110;
    public final static int ERROR_111 = -111;
    public final static int ERROR_112 = -112;
    public final static int ERROR_113 = -113;
}
