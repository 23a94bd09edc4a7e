/*
 * Reader status codes 0x0201 to 0x0203, following a private base value of 0x0200.
 */
package com.dorroro.config;

/**
 * 读取状态码
 */
public class ReaderStatusCodes {

    private static final int READER_STATUS_D_512 = 0x0200;

    public final static int READER_STATUS_A_513 = 0x0201;

    public final static int READER_STATUS_B_514 = 0x0202;

    public final static int READER_STATUS_C_515 = 0x0203;
}
