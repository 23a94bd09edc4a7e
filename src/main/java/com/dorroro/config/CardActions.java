/*
 * String action names for card operations: searching for an IC, magnetic-stripe or contactless
 * card, powering up an IC card, activating a contactless card, and a PBOC action.
 */
package com.dorroro.config;

/**
 * 卡连接的行为
 */
@Deprecated
public class CardActions {

    /**
     * 寻IC卡
     */
    public static final String SEARCH_IC_CARD = "search_ic_card";

    /**
     * 给IC卡上电
     */
    public static final String POWER_UP_ICCARD = "power_up_iccard";

    /**
     * 寻磁条卡
     */
    public static final String SEARCH_MAG_CARD = "search_mag_card";

    /**
     * 寻非接触卡
     */
    public static final String SEARCH_RF_CARD = "search_rf_card";

    /**
     * 激活非接卡
     */
    public static final String ACTIVATE_RF_CARD = "activate_rf_card";

    /**
     * Unlike the other values, this one is upper case, so comparisons must match its case exactly.
     */
    public static final String PBOC_ACTION = "PBOC";
}
