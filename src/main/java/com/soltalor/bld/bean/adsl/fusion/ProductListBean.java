/*
 * Describes one product record: codes with matching display names for system, trade type, province
 * and eparchy, product identity and grouping, three fees each stored both as an int and as a
 * string, a score, ordering and status, audit fields, and a nested attribute map holding a minimum
 * and maximum mobile phone number. Every accessor passes values straight through, so nothing keeps
 * an int fee and its string form, or a code and its name, consistent. The nested map class is
 * Serializable as well, which Java serialization of a product with a non-null map requires.
 */
package com.soltalor.bld.bean.adsl.fusion;

import java.io.Serializable;

public class ProductListBean implements Serializable {

    /**
     * Null until setATTR_MAP is called; the setter stores the reference, so changes made through
     * the returned ATTRMAPBean change this product's map too.
     */
    private ATTRMAPBean ATTR_MAP;
    private String CITY_CODE;
    /**
     * Creation and update timestamps are raw longs with no conversion; unset ones read 0.
     */
    private long CREATE_DATE;
    private String CREATE_DEPART;
    private String CREATE_PERSON;
    private String DISABLED_NAME;
    private String EPARCHY_CODE;
    private String EPARCHY_NAME;
    /**
     * FEE and FEE_STR are independent: setFEE(500) leaves FEE_STR at whatever it held, so a caller
     * changing the fee has to update the string itself if the two should match.
     */
    private int FEE;
    private String FEE_STR;
    private String GROUP_NAME;
    /**
     * ID defaults to 0 and plays no part in equality, since neither equals nor hashCode is
     * overridden; two products with the same ID are still different objects to collections.
     */
    private int ID;
    private String PRODUCT_CODE;
    private String PRODUCT_DESC;
    private String PRODUCT_GROUP;
    private String PRODUCT_NAME;
    /**
     * Primitive int defaulting to 0; nothing in this class sorts products by it.
     */
    private int PRODUCT_ORDER;
    private String PRODUCT_TYPE;
    private String PROVINCE_CODE;
    private String PROVINCE_NAME;
    private String REMARK;
    /**
     * REWARD_FEE and SALE_FEE follow the same pattern as FEE, each with its own independent string
     * field.
     */
    private int REWARD_FEE;
    private String REWARD_FEE_STR;
    private int SALE_FEE;
    private String SALE_FEE_STR;
    /**
     * Primitive int, so a product without a score reads 0.
     */
    private int SCORE;
    /**
     * Free text with no fixed set of values enforced here.
     */
    private String STATUS;
    /**
     * Each code field sits beside a name field (SYS_CODE_NAME, TRADE_TYPE_NAME, PROVINCE_NAME,
     * EPARCHY_NAME) that is set separately.
     */
    private String SYS_CODE;
    private String SYS_CODE_NAME;
    private String TRADE_TYPE;
    private String TRADE_TYPE_NAME;
    private long UPDATE_DATE;
    private String UPDATE_PERSON;

    public ATTRMAPBean getATTR_MAP() {
        return ATTR_MAP;
    }

    public void setATTR_MAP(ATTRMAPBean ATTR_MAP) {
        this.ATTR_MAP = ATTR_MAP;
    }

    public String getCITY_CODE() {
        return CITY_CODE;
    }

    public void setCITY_CODE(String CITY_CODE) {
        this.CITY_CODE = CITY_CODE;
    }

    public long getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(long CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getCREATE_DEPART() {
        return CREATE_DEPART;
    }

    public void setCREATE_DEPART(String CREATE_DEPART) {
        this.CREATE_DEPART = CREATE_DEPART;
    }

    public String getCREATE_PERSON() {
        return CREATE_PERSON;
    }

    public void setCREATE_PERSON(String CREATE_PERSON) {
        this.CREATE_PERSON = CREATE_PERSON;
    }

    public String getDISABLED_NAME() {
        return DISABLED_NAME;
    }

    public void setDISABLED_NAME(String DISABLED_NAME) {
        this.DISABLED_NAME = DISABLED_NAME;
    }

    public String getEPARCHY_CODE() {
        return EPARCHY_CODE;
    }

    public void setEPARCHY_CODE(String EPARCHY_CODE) {
        this.EPARCHY_CODE = EPARCHY_CODE;
    }

    public String getEPARCHY_NAME() {
        return EPARCHY_NAME;
    }

    public void setEPARCHY_NAME(String EPARCHY_NAME) {
        this.EPARCHY_NAME = EPARCHY_NAME;
    }

    public int getFEE() {
        return FEE;
    }

    /**
     * Stores the int as given; no rounding, range check or formatting into FEE_STR.
     */
    public void setFEE(int FEE) {
        this.FEE = FEE;
    }

    public String getFEE_STR() {
        return FEE_STR;
    }

    public void setFEE_STR(String FEE_STR) {
        this.FEE_STR = FEE_STR;
    }

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPRODUCT_CODE() {
        return PRODUCT_CODE;
    }

    public void setPRODUCT_CODE(String PRODUCT_CODE) {
        this.PRODUCT_CODE = PRODUCT_CODE;
    }

    public String getPRODUCT_DESC() {
        return PRODUCT_DESC;
    }

    public void setPRODUCT_DESC(String PRODUCT_DESC) {
        this.PRODUCT_DESC = PRODUCT_DESC;
    }

    public String getPRODUCT_GROUP() {
        return PRODUCT_GROUP;
    }

    public void setPRODUCT_GROUP(String PRODUCT_GROUP) {
        this.PRODUCT_GROUP = PRODUCT_GROUP;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public void setPRODUCT_NAME(String PRODUCT_NAME) {
        this.PRODUCT_NAME = PRODUCT_NAME;
    }

    public int getPRODUCT_ORDER() {
        return PRODUCT_ORDER;
    }

    public void setPRODUCT_ORDER(int PRODUCT_ORDER) {
        this.PRODUCT_ORDER = PRODUCT_ORDER;
    }

    public String getPRODUCT_TYPE() {
        return PRODUCT_TYPE;
    }

    public void setPRODUCT_TYPE(String PRODUCT_TYPE) {
        this.PRODUCT_TYPE = PRODUCT_TYPE;
    }

    public String getPROVINCE_CODE() {
        return PROVINCE_CODE;
    }

    public void setPROVINCE_CODE(String PROVINCE_CODE) {
        this.PROVINCE_CODE = PROVINCE_CODE;
    }

    public String getPROVINCE_NAME() {
        return PROVINCE_NAME;
    }

    public void setPROVINCE_NAME(String PROVINCE_NAME) {
        this.PROVINCE_NAME = PROVINCE_NAME;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public int getREWARD_FEE() {
        return REWARD_FEE;
    }

    public void setREWARD_FEE(int REWARD_FEE) {
        this.REWARD_FEE = REWARD_FEE;
    }

    public String getREWARD_FEE_STR() {
        return REWARD_FEE_STR;
    }

    public void setREWARD_FEE_STR(String REWARD_FEE_STR) {
        this.REWARD_FEE_STR = REWARD_FEE_STR;
    }

    public int getSALE_FEE() {
        return SALE_FEE;
    }

    public void setSALE_FEE(int SALE_FEE) {
        this.SALE_FEE = SALE_FEE;
    }

    public String getSALE_FEE_STR() {
        return SALE_FEE_STR;
    }

    public void setSALE_FEE_STR(String SALE_FEE_STR) {
        this.SALE_FEE_STR = SALE_FEE_STR;
    }

    public int getSCORE() {
        return SCORE;
    }

    public void setSCORE(int SCORE) {
        this.SCORE = SCORE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getSYS_CODE() {
        return SYS_CODE;
    }

    public void setSYS_CODE(String SYS_CODE) {
        this.SYS_CODE = SYS_CODE;
    }

    public String getSYS_CODE_NAME() {
        return SYS_CODE_NAME;
    }

    public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
        this.SYS_CODE_NAME = SYS_CODE_NAME;
    }

    public String getTRADE_TYPE() {
        return TRADE_TYPE;
    }

    public void setTRADE_TYPE(String TRADE_TYPE) {
        this.TRADE_TYPE = TRADE_TYPE;
    }

    public String getTRADE_TYPE_NAME() {
        return TRADE_TYPE_NAME;
    }

    public void setTRADE_TYPE_NAME(String TRADE_TYPE_NAME) {
        this.TRADE_TYPE_NAME = TRADE_TYPE_NAME;
    }

    public long getUPDATE_DATE() {
        return UPDATE_DATE;
    }

    public void setUPDATE_DATE(long UPDATE_DATE) {
        this.UPDATE_DATE = UPDATE_DATE;
    }

    public String getUPDATE_PERSON() {
        return UPDATE_PERSON;
    }

    public void setUPDATE_PERSON(String UPDATE_PERSON) {
        this.UPDATE_PERSON = UPDATE_PERSON;
    }

    /**
     * Serializable because ProductListBean writes ATTR_MAP as an ordinary field, and a
     * non-serializable map class would make writing a product with a non-null map throw
     * NotSerializableException.
     */
    public static class ATTRMAPBean implements Serializable {

        /**
         * Phone numbers are strings, so compareTo orders them by characters: "10".compareTo("9")
         * is negative, and a numeric min/max comparison needs them parsed first.
         */
        private String MAX_MOBILE_PHONE_NUM;
        private String MIN_MOBILE_PHONE_NUM;

        public String getMAX_MOBILE_PHONE_NUM() {
            return MAX_MOBILE_PHONE_NUM;
        }

        public void setMAX_MOBILE_PHONE_NUM(String MAX_MOBILE_PHONE_NUM) {
            this.MAX_MOBILE_PHONE_NUM = MAX_MOBILE_PHONE_NUM;
        }

        public String getMIN_MOBILE_PHONE_NUM() {
            return MIN_MOBILE_PHONE_NUM;
        }

        public void setMIN_MOBILE_PHONE_NUM(String MIN_MOBILE_PHONE_NUM) {
            this.MIN_MOBILE_PHONE_NUM = MIN_MOBILE_PHONE_NUM;
        }
    }
}
