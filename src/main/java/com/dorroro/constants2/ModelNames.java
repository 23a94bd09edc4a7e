/*
 * Lists model name strings as public constants; each value begins with "BY_" and ends with
 * "_MODEL", except CUSTOMER_MODEL_20, which ends with "_MODEL2". Two names,
 * MODEL_FULLTRACK_ENCRYPT and MODEL_DUKPT, sit outside the numbered CUSTOMER_MODEL_ series. The
 * class is final and holds only constants.
 */
package com.dorroro.constants2;

public final class ModelNames {
    /**
     * These are compile-time String constants, so equal literals are interned to one object; still
     * compare with equals, which also matches strings built at run time.
     */
    public final static String CUSTOMER_MODEL_01 = "BY_YOUEN_MODEL";
    public final static String CUSTOMER_MODEL_02 = "BY_RUIYIN_MODEL";
    public final static String CUSTOMER_MODEL_03 = "BY_LDYS_MODEL";

    public final static String MODEL_FULLTRACK_ENCRYPT = "BY_FULLTRACK_ENCRYPT_MODEL";
    public final static String CUSTOMER_MODEL_04 = "BY_UNIONPAY_MODEL";
    public final static String CUSTOMER_MODEL_05 = "BY_MINIPAY_MODEL";
    public final static String CUSTOMER_MODEL_06 = "BY_FUIOU_MODEL";
    public final static String CUSTOMER_MODEL_07 = "BY_ICARDPAY_MODEL";
    public final static String CUSTOMER_MODEL_08 = "BY_ALLINPAY_MODEL";
    public final static String CUSTOMER_MODEL_09 = "BY_QDONE_MODEL";
    public final static String CUSTOMER_MODEL_10 = "BY_99BILL_MODEL";
    public final static String MODEL_DUKPT = "BY_DUKPT_MODEL";
    public final static String CUSTOMER_MODEL_11 = "BY_CHINAUMS_BOX_MODEL";
    public final static String CUSTOMER_MODEL_12 = "BY_LAKALA_KAIDIANBAO_MODEL";
    public final static String CUSTOMER_MODEL_13 = "BY_HANDPAY_MODEL";
    public final static String CUSTOMER_MODEL_14 = "BY_EPTOK_MODEL";
    public final static String CUSTOMER_MODEL_15 = "BY_HEFU_MODEL";
    public final static String CUSTOMER_MODEL_16 = "BY_GUOTONGFY_MODEL";
    public final static String CUSTOMER_MODEL_17 = "BY_DIANYIN_MODEL";
    public final static String CUSTOMER_MODEL_18 = "BY_HANXIN_MODEL";
    public final static String CUSTOMER_MODEL_19 = "BY_YIFUBAO_MODEL";
    public final static String CUSTOMER_MODEL_20 = "BY_EPTOK_MODEL2";
    public final static String CUSTOMER_MODEL_21 = "BY_SHENGJU_MODEL";
    /**
     * Because CUSTOMER_MODEL_24 holds this same value, a String switch naming both as cases fails
     * to compile, and a received value cannot be mapped back to just one of them.
     */
    public final static String CUSTOMER_MODEL_22 = "BY_ZHONGFUTONG_MODEL";
    public final static String CUSTOMER_MODEL_23 = "BY_TONGYIN_MODEL";
    // Same value as CUSTOMER_MODEL_22
    public final static String CUSTOMER_MODEL_24 = "BY_ZHONGFUTONG_MODEL";
    public final static String CUSTOMER_MODEL_25 = "BY_NONGXIN_MODEL";
    public final static String CUSTOMER_MODEL_26 = "BY_TENGFUTONG_MODEL";
    public final static String CUSTOMER_MODEL_27 = "BY_WANGSHIDA_MODEL";
}
