/*
 * Int event codes from 0x0100 to 0x0122, each name ending with its decimal value. Several names
 * share a value: the lower-case series a to k repeats p to z (0x0101 to 0x010b), and A to D repeat
 * l to o (0x010c to 0x010f). A value alone therefore cannot tell which name was used.
 */
package com.dorroro.config;

/**
 * 事件代码
 */
public class EventCodes {
    /**
     * Private, so the base value 0x0100 is not visible to other classes.
     */
    private static final int EVENT_U_256 = 0x0100;

    public final static int EVENT_p_257 = 0x0101;

    public final static int EVENT_q_258 = 0x0102;

    public final static int EVENT_r_259 = 0x0103;

    public final static int EVENT_s_260 = 0x0104;

    public final static int EVENT_t_261 = 0x0105;

    public final static int EVENT_u_262 = 0x0106;

    public final static int EVENT_v_263 = 0x0107;

    public final static int EVENT_w_264 = 0x0108;

    public final static int EVENT_x_265 = 0x0109;

    public final static int EVENT_y_266 = 0x010a;

    public final static int EVENT_z_267 = 0x010b;

    public final static int EVENT_l_268 = 0x010c;

    public final static int EVENT_m_269 = 0x010d;

    public final static int EVENT_n_270 = 0x010e;

    public final static int EVENT_o_271 = 0x010f;

    /**
     * Equal to EVENT_l_268. Java rejects two such names in one switch, because they would be
     * duplicate case labels.
     */
    public final static int EVENT_A_268 = 0x010c;

    public final static int EVENT_B_269 = 0x010d;

    public final static int EVENT_C_270 = 0x010e;

    public final static int EVENT_D_271 = 0x010f;

    public final static int EVENT_E_272 = 0x0110;

    public final static int EVENT_F_273 = 0x0111;

    public final static int EVENT_G_274 = 0x0112;

    public final static int EVENT_H_275 = 0x0113;

    public final static int EVENT_I_276 = 0x0114;

    public final static int EVENT_J_277 = 0x0115;

    public final static int EVENT_K_278 = 0x0116;

    public final static int EVENT_L_279 = 0x0117;

    public final static int EVENT_M_280 = 0x0118;

    public final static int EVENT_N_281 = 0x0119;

    public final static int EVENT_O_282 = 0x011a;

    public final static int EVENT_P_283 = 0x011b;

    /**
     * The series skips 0x011c to 0x011e, and the decimal 287 in the name matches 0x011f.
     */
    public final static int EVENT_Q_287 = 0x011f;

    public final static int EVENT_R_288 = 0x0120;

    public final static int EVENT_S_289 = 0x0121;

    public final static int EVENT_T_290 = 0x0122;

    /**
     * Starts a lower-case series equal in value, one for one, to EVENT_p_257 through EVENT_z_267.
     */
    public final static int EVENT_a_257 = 0x0101;

    public final static int EVENT_b_258 = 0x0102;

    public final static int EVENT_c_259 = 0x0103;

    public final static int EVENT_d_260 = 0x0104;

    public final static int EVENT_e_261 = 0x0105;

    public final static int EVENT_f_262 = 0x0106;

    public final static int EVENT_g_263 = 0x0107;

    public final static int EVENT_h_264 = 0x0108;

    public final static int EVENT_i_265 = 0x0109;

    public final static int EVENT_j_266 = 0x010a;

    public final static int EVENT_k_267 = 0x010b;
}
