/*
 * Holds one community record with location codes, address, creator and updater details, a disabled
 * flag and two timestamps kept as long values. The single constructor sets only the name, leaving
 * other strings null and numeric fields 0 until setters run. Getters and setters pass values
 * straight through with no checks or conversion.
 */
package com.soltalor.bld.bean.adsl.community;

import java.io.Serializable;

public class ListBean implements Serializable {

    private String CITY_CODE;
    private String COMMUNITY_ADDRESS;
    private String COMMUNITY_CODE;
    /**
     * Kept as a raw long with no conversion here; an unset date reads 0.
     */
    private long CREATE_DATE;
    private String CREATE_DEPART;
    private String CREATE_PERSON;
    /**
     * Primitive int, so a record that never had the flag set reads 0 rather than null.
     */
    private int DISABLED;
    private String EPARCHY_CODE;
    /**
     * Primitive int defaulting to 0, so 0 cannot be told apart from an ID that was never set.
     */
    private int ID;
    private String PROVINCE_CODE;
    private long UPDATE_DATE;
    private String UPDATE_PERSON;
    private String COMMUNITY_NAME;

    /**
     * There is no no-argument constructor; Java deserialization still works because it runs the
     * no-argument constructor of the first non-serializable superclass, Object, and then fills the
     * fields from the stream.
     */
    public ListBean(String COMMUNITY_NAME) {
        this.COMMUNITY_NAME = COMMUNITY_NAME;
    }

    public String getCITY_CODE() {
        return CITY_CODE;
    }

    public void setCITY_CODE(String CITY_CODE) {
        this.CITY_CODE = CITY_CODE;
    }

    public String getCOMMUNITY_ADDRESS() {
        return COMMUNITY_ADDRESS;
    }

    public void setCOMMUNITY_ADDRESS(String COMMUNITY_ADDRESS) {
        this.COMMUNITY_ADDRESS = COMMUNITY_ADDRESS;
    }

    public String getCOMMUNITY_CODE() {
        return COMMUNITY_CODE;
    }

    public void setCOMMUNITY_CODE(String COMMUNITY_CODE) {
        this.COMMUNITY_CODE = COMMUNITY_CODE;
    }

    public String getCOMMUNITY_NAME() {
        return COMMUNITY_NAME;
    }

    public void setCOMMUNITY_NAME(String COMMUNITY_NAME) {
        this.COMMUNITY_NAME = COMMUNITY_NAME;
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

    public int getDISABLED() {
        return DISABLED;
    }

    public void setDISABLED(int DISABLED) {
        this.DISABLED = DISABLED;
    }

    public String getEPARCHY_CODE() {
        return EPARCHY_CODE;
    }

    public void setEPARCHY_CODE(String EPARCHY_CODE) {
        this.EPARCHY_CODE = EPARCHY_CODE;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPROVINCE_CODE() {
        return PROVINCE_CODE;
    }

    public void setPROVINCE_CODE(String PROVINCE_CODE) {
        this.PROVINCE_CODE = PROVINCE_CODE;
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
}
