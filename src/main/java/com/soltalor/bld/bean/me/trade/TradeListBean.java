/*
 * Holds one trade record as twenty-nine mutable String fields, each with a plain getter and setter
 * and no logic, checks or conversion between them. Values come out exactly as they were set, nulls
 * included, and every field starts as null. It implements Serializable without declaring
 * serialVersionUID, so the runtime derives one from the class's shape. Adding, removing or
 * renaming a field therefore makes instances serialized before the change unreadable afterwards.
 * TradeListWrap carries a list of these records.
 */
package com.soltalor.bld.bean.me.trade;

import java.io.Serializable;

public class TradeListBean implements Serializable {
    /**
     * Field names are upper-case with underscores, and the accessor names repeat them exactly,
     * e.g. getTRADE_NO for TRADE_NO, so a rename has to change the field and both accessors
     * together.
     */
    private String ACTIVATE_URL;
    private String SIM_CARD_NO;
    private String CUST_NAME;
    private String SERIAL_NUMBER;
    /**
     * Several values come as code and name pairs, such as TRADE_DEPART_CODE with
     * TRADE_DEPART_NAME, SYS_CODE with SYS_CODE_NAME and STATUS with STATUS_NAME. Nothing here
     * links them, so setting one leaves its partner unchanged.
     */
    private String TRADE_DEPART_CODE;
    private String SYS_CODE_NAME;
    /**
     * The trade date is kept only as a String, and this class never parses it or checks its
     * format.
     */
    private String TRADE_DATE_STR;
    private String TRADE_TYPE_NAME;
    private String TRADE_PERSON;
    private String EPARCHY_CODE;
    private String CANCEL_TAG_NAME;
    private String PROVINCE_CODE;
    private String STATUS_NAME;
    private String STATUS;
    private String TRADE_DEPART_NAME;
    private String ID;
    private String REMARK;
    /**
     * IF_NEXT_MONTH is a String rather than a boolean, so a caller gets back whatever text was
     * stored, not a true or false value.
     */
    private String IF_NEXT_MONTH;
    private String BATCH_NO;
    private String EPARCHY_NAME;
    private String TRADE_TYPE;
    private String PROVINCE_NAME;
    private String TRADE_PERSON_NAME;
    private String TRADE_NO;
    private String SYS_CODE;
    private String TRADE_FROM;
    /**
     * CANCEL_TAG and CANCEL_TAG_NAME are stored independently, like the other code and name pairs.
     */
    private String CANCEL_TAG;
    private String CITY_CODE;
    private String CITY_NAME;

    /**
     * Each getter returns the stored reference as is, and each setter overwrites it with no null
     * or format check; the same holds for every accessor pair below.
     */
    public String getACTIVATE_URL() {
        return ACTIVATE_URL;
    }

    public void setACTIVATE_URL(String ACTIVATE_URL) {
        this.ACTIVATE_URL = ACTIVATE_URL;
    }

    public String getSIM_CARD_NO() {
        return SIM_CARD_NO;
    }

    public void setSIM_CARD_NO(String SIM_CARD_NO) {
        this.SIM_CARD_NO = SIM_CARD_NO;
    }

    public String getCUST_NAME() {
        return CUST_NAME;
    }

    public void setCUST_NAME(String CUST_NAME) {
        this.CUST_NAME = CUST_NAME;
    }

    public String getSERIAL_NUMBER() {
        return SERIAL_NUMBER;
    }

    public void setSERIAL_NUMBER(String SERIAL_NUMBER) {
        this.SERIAL_NUMBER = SERIAL_NUMBER;
    }

    public String getTRADE_DEPART_CODE() {
        return TRADE_DEPART_CODE;
    }

    public void setTRADE_DEPART_CODE(String TRADE_DEPART_CODE) {
        this.TRADE_DEPART_CODE = TRADE_DEPART_CODE;
    }

    public String getSYS_CODE_NAME() {
        return SYS_CODE_NAME;
    }

    public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
        this.SYS_CODE_NAME = SYS_CODE_NAME;
    }

    public String getTRADE_DATE_STR() {
        return TRADE_DATE_STR;
    }

    public void setTRADE_DATE_STR(String TRADE_DATE_STR) {
        this.TRADE_DATE_STR = TRADE_DATE_STR;
    }

    public String getTRADE_TYPE_NAME() {
        return TRADE_TYPE_NAME;
    }

    public void setTRADE_TYPE_NAME(String TRADE_TYPE_NAME) {
        this.TRADE_TYPE_NAME = TRADE_TYPE_NAME;
    }

    public String getTRADE_PERSON() {
        return TRADE_PERSON;
    }

    public void setTRADE_PERSON(String TRADE_PERSON) {
        this.TRADE_PERSON = TRADE_PERSON;
    }

    public String getEPARCHY_CODE() {
        return EPARCHY_CODE;
    }

    public void setEPARCHY_CODE(String EPARCHY_CODE) {
        this.EPARCHY_CODE = EPARCHY_CODE;
    }

    public String getCANCEL_TAG_NAME() {
        return CANCEL_TAG_NAME;
    }

    public void setCANCEL_TAG_NAME(String CANCEL_TAG_NAME) {
        this.CANCEL_TAG_NAME = CANCEL_TAG_NAME;
    }

    public String getPROVINCE_CODE() {
        return PROVINCE_CODE;
    }

    public void setPROVINCE_CODE(String PROVINCE_CODE) {
        this.PROVINCE_CODE = PROVINCE_CODE;
    }

    public String getSTATUS_NAME() {
        return STATUS_NAME;
    }

    public void setSTATUS_NAME(String STATUS_NAME) {
        this.STATUS_NAME = STATUS_NAME;
    }

    /**
     * STATUS and STATUS_NAME have separate setters, so a caller that changes one must also change
     * the other itself if the two are to agree.
     */
    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getTRADE_DEPART_NAME() {
        return TRADE_DEPART_NAME;
    }

    public void setTRADE_DEPART_NAME(String TRADE_DEPART_NAME) {
        this.TRADE_DEPART_NAME = TRADE_DEPART_NAME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    /**
     * Accessors do not follow the field declaration order: CITY_CODE's pair sits here while its
     * field is declared among the last. This has no effect on behaviour.
     */
    public String getCITY_CODE() {
        return CITY_CODE;
    }

    public void setCITY_CODE(String CITY_CODE) {
        this.CITY_CODE = CITY_CODE;
    }

    public String getIF_NEXT_MONTH() {
        return IF_NEXT_MONTH;
    }

    public void setIF_NEXT_MONTH(String IF_NEXT_MONTH) {
        this.IF_NEXT_MONTH = IF_NEXT_MONTH;
    }

    public String getBATCH_NO() {
        return BATCH_NO;
    }

    public void setBATCH_NO(String BATCH_NO) {
        this.BATCH_NO = BATCH_NO;
    }

    public String getEPARCHY_NAME() {
        return EPARCHY_NAME;
    }

    public void setEPARCHY_NAME(String EPARCHY_NAME) {
        this.EPARCHY_NAME = EPARCHY_NAME;
    }

    public String getTRADE_TYPE() {
        return TRADE_TYPE;
    }

    public void setTRADE_TYPE(String TRADE_TYPE) {
        this.TRADE_TYPE = TRADE_TYPE;
    }

    public String getPROVINCE_NAME() {
        return PROVINCE_NAME;
    }

    public void setPROVINCE_NAME(String PROVINCE_NAME) {
        this.PROVINCE_NAME = PROVINCE_NAME;
    }

    public String getTRADE_PERSON_NAME() {
        return TRADE_PERSON_NAME;
    }

    public void setTRADE_PERSON_NAME(String TRADE_PERSON_NAME) {
        this.TRADE_PERSON_NAME = TRADE_PERSON_NAME;
    }

    public String getTRADE_NO() {
        return TRADE_NO;
    }

    public void setTRADE_NO(String TRADE_NO) {
        this.TRADE_NO = TRADE_NO;
    }

    public String getSYS_CODE() {
        return SYS_CODE;
    }

    public void setSYS_CODE(String SYS_CODE) {
        this.SYS_CODE = SYS_CODE;
    }

    public String getTRADE_FROM() {
        return TRADE_FROM;
    }

    public void setTRADE_FROM(String TRADE_FROM) {
        this.TRADE_FROM = TRADE_FROM;
    }

    public String getCITY_NAME() {
        return CITY_NAME;
    }

    public void setCITY_NAME(String CITY_NAME) {
        this.CITY_NAME = CITY_NAME;
    }

    /**
     * Setting the cancel tag does not update CANCEL_TAG_NAME; both must be set by the caller.
     */
    public String getCANCEL_TAG() {
        return CANCEL_TAG;
    }

    public void setCANCEL_TAG(String CANCEL_TAG) {
        this.CANCEL_TAG = CANCEL_TAG;
    }
}
