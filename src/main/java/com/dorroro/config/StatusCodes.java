/*
 * Status codes 513 to 515 in decimal, following a private base value of 512.
 */
package com.dorroro.config;

/**
 * 状态码
 */
public class StatusCodes {

    private static final int STATUS_D_512 = 512;

    public final static int STATUS_A_513 = 513;

    public final static int STATUS_B_514 = 514;

    public final static int STATUS_C_515 = 515;
}
