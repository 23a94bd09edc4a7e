/*
 * Serializable record of string values about a SIM card and the codes, names, people and dates
 * attached to it, each read and written through a plain accessor pair. No accessor validates,
 * trims, parses or defaults its value, so every getter returns null until its setter runs or a
 * deserializer fills the field. Codes sit beside matching name fields with no link between the
 * two, so a caller that changes one must update the other itself.
 */
package com.soltalor.bld.bean.home.common;

import java.io.Serializable;

public class SimCardBean implements Serializable {
    /**
     * BUREAU_CODE and BUREAU_NAME are independent fields, and setting the code does not fill in
     * the name.
     */
    private String BUREAU_CODE;
    /**
     * SIM_CARD_NO is held as text, which keeps any leading zeros that a numeric type would drop.
     */
    private String SIM_CARD_NO;
    private String SYS_CODE_NAME;
    private String POOL_CODE;
    private String EPARCHY_CODE;
    /**
     * UPDATE_PERSON_NAME is kept apart from UPDATE_PERSON, and neither setter touches the other.
     */
    private String UPDATE_PERSON_NAME;
    private String PROVINCE_CODE;
    /**
     * STATUS_NAME is not computed from STATUS, so the two can disagree if only one is set.
     */
    private String STATUS_NAME;
    /**
     * Dates are stored as strings in whatever form the setter received. No parsing or formatting
     * happens here, so sorting by these fields compares text, not time.
     */
    private String CREATE_DATE_STR;
    private String STATUS;
    private String UPDATE_DATE_STR;
    /**
     * ID is a String like every field here, so matching cards by ID needs equals rather than ==.
     */
    private String ID;
    private String CREATE_DEPART;
    private String REMARK;
    private String CITY_CODE;
    private String BUREAU_NAME;
    /**
     * CREATE_PERSON_NAME and CREATE_PERSON follow the same pattern as the update pair, with
     * neither derived from the other.
     */
    private String CREATE_PERSON_NAME;
    private String RES_CODE;
    private String BATCH_NO;
    /**
     * EPARCHY_NAME and PROVINCE_NAME sit beside EPARCHY_CODE and PROVINCE_CODE, with no derivation
     * between code and name.
     */
    private String EPARCHY_NAME;
    private String PROVINCE_NAME;
    /**
     * SIM_CARD_KIND_NAME is a separate field from SIM_CARD_KIND, with no lookup between them.
     */
    private String SIM_CARD_KIND;
    /**
     * POOL_NAME and POOL_CODE are also set independently.
     */
    private String POOL_NAME;
    /**
     * SYS_CODE and SYS_CODE_NAME are independent in the same way, so both must be set for them to
     * agree.
     */
    private String SYS_CODE;
    private String ACCOUNT_CODE;
    private String UPDATE_PERSON;
    private String SIM_CARD_KIND_NAME;
    private String CREATE_PERSON;
    private String TRADE_NO;
    public String getBUREAU_CODE() {
        return BUREAU_CODE;
    }
    public void setBUREAU_CODE(String BUREAU_CODE) {
        this.BUREAU_CODE = BUREAU_CODE;
    }
    public String getSIM_CARD_NO() {
        return SIM_CARD_NO;
    }
    public void setSIM_CARD_NO(String SIM_CARD_NO) {
        this.SIM_CARD_NO = SIM_CARD_NO;
    }
    public String getSYS_CODE_NAME() {
        return SYS_CODE_NAME;
    }
    public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
        this.SYS_CODE_NAME = SYS_CODE_NAME;
    }
    public String getPOOL_CODE() {
        return POOL_CODE;
    }
    public void setPOOL_CODE(String POOL_CODE) {
        this.POOL_CODE = POOL_CODE;
    }
    public String getEPARCHY_CODE() {
        return EPARCHY_CODE;
    }
    public void setEPARCHY_CODE(String EPARCHY_CODE) {
        this.EPARCHY_CODE = EPARCHY_CODE;
    }
    public String getUPDATE_PERSON_NAME() {
        return UPDATE_PERSON_NAME;
    }
    public void setUPDATE_PERSON_NAME(String UPDATE_PERSON_NAME) {
        this.UPDATE_PERSON_NAME = UPDATE_PERSON_NAME;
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
    public String getCREATE_DATE_STR() {
        return CREATE_DATE_STR;
    }
    public void setCREATE_DATE_STR(String CREATE_DATE_STR) {
        this.CREATE_DATE_STR = CREATE_DATE_STR;
    }
    public String getSTATUS() {
        return STATUS;
    }
    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
    public String getUPDATE_DATE_STR() {
        return UPDATE_DATE_STR;
    }
    public void setUPDATE_DATE_STR(String UPDATE_DATE_STR) {
        this.UPDATE_DATE_STR = UPDATE_DATE_STR;
    }
    public String getID() {
        return ID;
    }
    public void setID(String ID) {
        this.ID = ID;
    }
    public String getCREATE_DEPART() {
        return CREATE_DEPART;
    }
    public void setCREATE_DEPART(String CREATE_DEPART) {
        this.CREATE_DEPART = CREATE_DEPART;
    }
    public String getREMARK() {
        return REMARK;
    }
    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }
    public String getCITY_CODE() {
        return CITY_CODE;
    }
    public void setCITY_CODE(String CITY_CODE) {
        this.CITY_CODE = CITY_CODE;
    }
    public String getBUREAU_NAME() {
        return BUREAU_NAME;
    }
    public void setBUREAU_NAME(String BUREAU_NAME) {
        this.BUREAU_NAME = BUREAU_NAME;
    }
    public String getCREATE_PERSON_NAME() {
        return CREATE_PERSON_NAME;
    }
    public void setCREATE_PERSON_NAME(String CREATE_PERSON_NAME) {
        this.CREATE_PERSON_NAME = CREATE_PERSON_NAME;
    }
    public String getRES_CODE() {
        return RES_CODE;
    }
    public void setRES_CODE(String RES_CODE) {
        this.RES_CODE = RES_CODE;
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
    public String getPROVINCE_NAME() {
        return PROVINCE_NAME;
    }
    public void setPROVINCE_NAME(String PROVINCE_NAME) {
        this.PROVINCE_NAME = PROVINCE_NAME;
    }
    public String getSIM_CARD_KIND() {
        return SIM_CARD_KIND;
    }
    public void setSIM_CARD_KIND(String SIM_CARD_KIND) {
        this.SIM_CARD_KIND = SIM_CARD_KIND;
    }
    public String getPOOL_NAME() {
        return POOL_NAME;
    }
    public void setPOOL_NAME(String POOL_NAME) {
        this.POOL_NAME = POOL_NAME;
    }
    public String getSYS_CODE() {
        return SYS_CODE;
    }
    public void setSYS_CODE(String SYS_CODE) {
        this.SYS_CODE = SYS_CODE;
    }
    public String getACCOUNT_CODE() {
        return ACCOUNT_CODE;
    }
    public void setACCOUNT_CODE(String ACCOUNT_CODE) {
        this.ACCOUNT_CODE = ACCOUNT_CODE;
    }
    public String getUPDATE_PERSON() {
        return UPDATE_PERSON;
    }
    public void setUPDATE_PERSON(String UPDATE_PERSON) {
        this.UPDATE_PERSON = UPDATE_PERSON;
    }
    public String getSIM_CARD_KIND_NAME() {
        return SIM_CARD_KIND_NAME;
    }
    public void setSIM_CARD_KIND_NAME(String SIM_CARD_KIND_NAME) {
        this.SIM_CARD_KIND_NAME = SIM_CARD_KIND_NAME;
    }
    public String getCREATE_PERSON() {
        return CREATE_PERSON;
    }
    public void setCREATE_PERSON(String CREATE_PERSON) {
        this.CREATE_PERSON = CREATE_PERSON;
    }
    public String getTRADE_NO() {
        return TRADE_NO;
    }
    public void setTRADE_NO(String TRADE_NO) {
        this.TRADE_NO = TRADE_NO;
    }
}
