/*
 * Int key codes, mostly single-byte values from 0x00 to 0x74, plus three at 0xff01 to 0xff03.
 * Every name except KEY_ESCAPE ends with its decimal value.
 */
package com.dorroro.config;

public class KeyCodes {
    public final static int KEY_ESCAPE = 0x1B;//ESC
    public final static int KEY_a_0 = 0x0;

    public final static int KEY_b_1 = 0x1;

    /**
     * Same value as KEY_b_1. KEY_e_32 likewise equals KEY_d_32, so neither pair can appear
     * together as case labels in one switch.
     */
    public final static int KEY_M_1 = 0x1;

    public final static int KEY_N_100 = 0x64;

    public final static int KEY_d_32 = 0x20;

    public final static int KEY_O_108 = 0x6c;

    public final static int KEY_e_32 = 0x20;

    public final static int KEY_f_33 = 0x21;

    public final static int KEY_P_116 = 0x74;

    public final static int KEY_g_34 = 0x22;

    public final static int KEY_h_35 = 0x23;

    public final static int KEY_i_36 = 0x24;

    public final static int KEY_j_37 = 0x25;

    public final static int KEY_k_38 = 0x26;

    public final static int KEY_l_39 = 0x27;

    /**
     * No constant holds 0x28; the series jumps from 39 to 41.
     */
    public final static int KEY_m_41 = 0x29;

    public final static int KEY_n_42 = 0x2A;

    public final static int KEY_o_43 = 0x2B;

    public final static int KEY_p_44 = 0x2C;

    public final static int KEY_q_45 = 0x2D;

    public final static int KEY_r_46 = 0x2E;

    public final static int KEY_s_47 = 0x2F;

    public final static int KEY_t_48 = 0x30;

    public final static int KEY_u_49 = 0x31;

    public final static int KEY_v_50 = 0x32;

    public final static int KEY_w_51 = 0x33;

    public final static int KEY_x_52 = 0x34;

    /**
     * No constant holds 0x35 or any value from 0x37 to 0x3D; the series jumps from 52 to 54 and
     * then to 62.
     */
    public final static int KEY_y_54 = 0x36;

    public final static int KEY_z_62 = 0x3E;

    public final static int KEY_A_63 = 0x3F;

    public final static int KEY_B_64 = 0x40;

    public final static int KEY_C_72 = 0x48;

    public final static int KEY_D_73 = 0x49;

    public final static int KEY_E_74 = 0x4a;

    public final static int KEY_F_75 = 0x4b;

    public final static int KEY_G_76 = 0x4c;

    public final static int KEY_H_77 = 0x4d;

    public final static int KEY_I_78 = 0x4e;

    public final static int KEY_J_65281 = 0xff01;

    public final static int KEY_K_65282 = 0xff02;

    public final static int KEY_L_65283 = 0xff03;
}
