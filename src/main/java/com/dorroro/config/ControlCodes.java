/*
 * Five int control codes written in hex, each name ending with its decimal value; for example,
 * 0xE1 is 225.
 */
package com.dorroro.config;

/**
 * 控制码
 */
public class ControlCodes {
    public final static int CONTROL_A_225 = 0xE1;

    public final static int CONTROL_B_243 = 0xF3;

    public final static int CONTROL_C_240 = 0xF0;

    public final static int CONTROL_D_0 = 0x0;

    public final static int CONTROL_E_247 = 0xF7;
}
