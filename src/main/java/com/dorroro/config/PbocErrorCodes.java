/*
 * Int error codes for PBOC processing, most of them in 0x0300 to 0x0307 or 0xFF00 to 0xFF12, plus
 * a lookup that turns a code into a message. getErrorMessage handles six of the named codes and
 * the literals -8 (card search timeout) and 170 (card search error). Every other value gets the
 * generic "other exceptions" text, including named codes without their own case.
 */
package com.dorroro.config;

import com.dorroro.language.LanguageUtils;

/**
 * PBOC的错误代码，PBOC接口相关的错误
 */
public class PbocErrorCodes {

    /**
     * Same value as PBOC_CODE_B_65298, so only one of the two could be a case label in a switch.
     */
    public final static int PBOC_CODE_A_65298 = 0xFF12;

    public final static int PBOC_CODE_B_65298 = 0xFF12;

    private final static int PBOC_CODE_C_768 = 0x0300;
    /**
     * Falls outside both ranges: 0x8f is decimal 143.
     */
    public final static int PBOC_CODE_A3_143 = 0x8f;
    public final static int PBOC_CODE_B_769 = 0x0301;
    public final static int ONLINE_PIN_FAILED = 0x0302;//输入联机pin失败
    public final static int APP_LIST_MISSING = 0x0303;//应用列表不存在

    public final static int PBOC_CODE_E_772 = 0x0304;

    public final static int PBOC_CODE_F_773 = 0x305;

    public final static int PBOC_CODE_G_774 = 0x306;

    public final static int PBOC_CODE_H_775 = 0x307;

    public final static int PBOC_CODE_I_65280 = 0xff00;

    public final static int PBOC_DOWNGRADE_DENIED = 0xFF01;//PBOC降级交易不允许

    public final static int PBOC_ANOMALY = 0xFF02;//PBOC处理异常


    public final static int PBOC_AUTH_FAILED = 0xFF03;//PBOC授权失败


    public final static int PBOC_CODE_M_65284 = 0xFF04;

    public final static int PBOC_CODE_N_65285 = 0xFF05;
    public final static int PBOC_CODE_O_65286 = 0xFF06;
    public final static int PBOC_CODE_P_65287 = 0xFF07;
    public final static int PBOC_CODE_Q_65288 = 0xFF08;
    public final static int PBOC_CODE_R_65289 = 0xFF09;
    public final static int PBOC_CODE_S_65290 = 0xFF0A;
    public final static int PBOC_CODE_T_65291 = 0xFF0B;

    public final static int PBOC_CODE_U_65292 = 0xFF0C;

    public final static int PBOC_CODE_V_65293 = 0xFF0D;
    public final static int PBOC_CODE_W_65294 = 0xFF0E;
    public final static int PBOC_CODE_X_65295 = 0xFF0F;
    public final static int PBOC_CODE_Y_65296 = 0xFF10;

    public final static int PBOC_CANCELLED = 0xFF11;//PBOC流程出错取消

    /**
     * Each branch passes a Chinese and an English text to LanguageUtils.localize and returns the
     * result. For example, 0x0303 takes the APP_LIST_MISSING branch, and 0x0304 falls to the
     * default.
     */
    public static String getErrorMessage(int error_code) {
        // This empty start value is never returned, because the default branch also assigns it.
        String name = "";
        switch (error_code) {
            case APP_LIST_MISSING:
                name = LanguageUtils.getInstance().localize("应用列表不存在",
                        "The application list does not exist");
                break;
            case ONLINE_PIN_FAILED:
                name = LanguageUtils.getInstance().localize("输入联机pin失败",
                        "Enter the online pin failed");
                break;
            case PBOC_CANCELLED:
                name = LanguageUtils.getInstance().localize("PBOC流程出错取消",
                        "The PBOC process has been cancelled ");
                break;
            case PBOC_DOWNGRADE_DENIED:
                name = LanguageUtils.getInstance().localize("PBOC降级交易不允许",
                        "The PBOC downgrade was not allowed");
                break;
            case PBOC_AUTH_FAILED:
                name = LanguageUtils.getInstance().localize("PBOC授权失败",
                        "The PBOC authorization failed");
                break;
            case PBOC_ANOMALY:
                name = LanguageUtils.getInstance().localize("PBOC处理异常",
                        "The PBOC handled the anomaly");
                break;
            // These literal codes are not declared in this class. A new case constant equal to -8
            // or 170 would clash with them as a duplicate label.
            case -8:
                name = LanguageUtils.getInstance().localize("寻卡超时",
                        "Find card timeout");
                break;
            case 170:
                name = LanguageUtils.getInstance().localize("寻卡错误",
                        "Find card error");
                break;
            default:
                name = LanguageUtils.getInstance().localize("其他异常", "Other exceptions");
        }
        return name;
    }
}
