/*
 * Int module status codes in two groups, 0x0201 to 0x0206 and 0xFB00 to 0xFB07. The values 513 to
 * 515 also appear in ReaderStatusCodes and StatusCodes, so a raw value does not show which set it
 * came from.
 */
package com.dorroro.config;

/**
 * 模块状态码
 */
public class ModuleStatusCodes {

    /**
     * Private base value written in decimal; the public codes continue upward from it.
     */
    private static final int MODULE_CODE_O_512 = 512;

    public final static int MODULE_CODE_A_513 = 0x0201;

    public final static int MODULE_CODE_B_514 = 0x0202;

    public final static int MODULE_CODE_C_515 = 0x0203;

    public final static int MODULE_CODE_D_516 = 0x0204;

    public final static int MODULE_CODE_E_517 = 0x0205;

    public final static int MODULE_CODE_F_518 = 0x0206;

    public final static int MODULE_CODE_G_64256 = 0xFB00;

    public final static int MODULE_CODE_H_64257 = 0xFB01;

    public final static int MODULE_CODE_I_64258 = 0xFB02;

    public final static int MODULE_CODE_J_64259 = 0xFB03;

    public final static int MODULE_CODE_K_64260 = 0xFB04;

    public final static int MODULE_CODE_L_64261 = 0xFB05;

    public final static int MODULE_CODE_M_64262 = 0xFB06;

    public final static int MODULE_CODE_N_64263 = 0xFB07;
}
