/*
 * Carries one staff record as seventeen String fields with plain getters and setters. No field is
 * checked, trimmed or converted, so dates, flags and codes remain text as supplied, and any field
 * never set reads as null.
 */
package com.soltalor.bld.bean.me;

import com.soltalor.bld.bean.BaseBean;

/**
 * 用户信息实体
 */

public class StaffBean extends BaseBean {

    private String CITY_CODE;
    /**
     * CREATE_DATE and UPDATE_DATE are Strings, so sorting or comparing them works only as text.
     * Parse them before any date arithmetic.
     */
    private String CREATE_DATE;
    private String CREATE_PERSON;
    /**
     * DEPART_CODE and DEPART_NAME are set separately, so changing the code does not refresh the
     * name.
     */
    private String DEPART_CODE;
    private String DEPART_NAME;
    /**
     * DISABLED is a String flag, not a boolean, and it may be null. Call equals on a literal
     * rather than on this value so a null does not throw.
     */
    private String DISABLED;
    private String EPARCHY_CODE;
    private String ID;
    /**
     * MOBILE_PHONE is kept as text, which preserves leading zeros and symbols that a numeric type
     * would drop.
     */
    private String MOBILE_PHONE;
    private String PROVINCE_CODE;
    private String REMARK;
    private String STAFF_CODE;
    private String STAFF_LOGIN_NAME;
    private String STAFF_REAL_NAME;
    /**
     * STAFF_ROLE holds a single String. Nothing here splits it or checks it against any known set
     * of roles.
     */
    private String STAFF_ROLE;
    private String UPDATE_DATE;
    private String UPDATE_PERSON;

    public String getCITY_CODE() {
        return CITY_CODE;
    }

    public void setCITY_CODE(String CITY_CODE) {
        this.CITY_CODE = CITY_CODE;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getCREATE_PERSON() {
        return CREATE_PERSON;
    }

    public void setCREATE_PERSON(String CREATE_PERSON) {
        this.CREATE_PERSON = CREATE_PERSON;
    }

    public String getDEPART_CODE() {
        return DEPART_CODE;
    }

    public void setDEPART_CODE(String DEPART_CODE) {
        this.DEPART_CODE = DEPART_CODE;
    }

    public String getDEPART_NAME() {
        return DEPART_NAME;
    }

    public void setDEPART_NAME(String DEPART_NAME) {
        this.DEPART_NAME = DEPART_NAME;
    }

    public String getDISABLED() {
        return DISABLED;
    }

    public void setDISABLED(String DISABLED) {
        this.DISABLED = DISABLED;
    }

    public String getEPARCHY_CODE() {
        return EPARCHY_CODE;
    }

    public void setEPARCHY_CODE(String EPARCHY_CODE) {
        this.EPARCHY_CODE = EPARCHY_CODE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMOBILE_PHONE() {
        return MOBILE_PHONE;
    }

    public void setMOBILE_PHONE(String MOBILE_PHONE) {
        this.MOBILE_PHONE = MOBILE_PHONE;
    }

    public String getPROVINCE_CODE() {
        return PROVINCE_CODE;
    }

    public void setPROVINCE_CODE(String PROVINCE_CODE) {
        this.PROVINCE_CODE = PROVINCE_CODE;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getSTAFF_CODE() {
        return STAFF_CODE;
    }

    public void setSTAFF_CODE(String STAFF_CODE) {
        this.STAFF_CODE = STAFF_CODE;
    }

    public String getSTAFF_LOGIN_NAME() {
        return STAFF_LOGIN_NAME;
    }

    public void setSTAFF_LOGIN_NAME(String STAFF_LOGIN_NAME) {
        this.STAFF_LOGIN_NAME = STAFF_LOGIN_NAME;
    }

    public String getSTAFF_REAL_NAME() {
        return STAFF_REAL_NAME;
    }

    public void setSTAFF_REAL_NAME(String STAFF_REAL_NAME) {
        this.STAFF_REAL_NAME = STAFF_REAL_NAME;
    }

    public String getSTAFF_ROLE() {
        return STAFF_ROLE;
    }

    public void setSTAFF_ROLE(String STAFF_ROLE) {
        this.STAFF_ROLE = STAFF_ROLE;
    }

    public String getUPDATE_DATE() {
        return UPDATE_DATE;
    }

    public void setUPDATE_DATE(String UPDATE_DATE) {
        this.UPDATE_DATE = UPDATE_DATE;
    }

    public String getUPDATE_PERSON() {
        return UPDATE_PERSON;
    }

    public void setUPDATE_PERSON(String UPDATE_PERSON) {
        this.UPDATE_PERSON = UPDATE_PERSON;
    }
}
