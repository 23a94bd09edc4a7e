/*
 * Holds one handset entry as twelve fields and implements both Serializable and a grouping
 * interface from the jnlibs grouper. Apart from plain accessors, its only behaviour is
 * getGroupTitle, which returns the same fixed literal for every instance. The three int fields
 * DISABLED, PRICE and ID read 0 until they are set.
 */
package com.soltalor.bld.bean.phone.contract_imei;

import com.raldazo.jnlibs.grouper.JnGroupByColHandler;

import java.io.Serializable;

public class ContractImeiBean implements JnGroupByColHandler.GroupByColDataInterface,Serializable {

    private int DISABLED;
    /**
     * CREATE_DATE and UPDATE_DATE hold other bean types. Java serialization of this object throws
     * NotSerializableException when either one is non-null and its class does not implement
     * Serializable.
     */
    private CImeiCreateDateBean CREATE_DATE;
    private String MODEL_NAME;
    /**
     * PRICE is a plain int with no unit or range check, so any value, negative included, is stored
     * as given.
     */
    private int PRICE;
    private CImeiUpdateDateBean UPDATE_DATE;
    private String BAND_NAME;
    private int ID;
    private String CREATE_DEPART;
    private String BAND_CODE;
    private String UPDATE_PERSON;
    private String MODEL_CODE;
    private String CREATE_PERSON;


    public int getDISABLED() {
        return DISABLED;
    }

    public void setDISABLED(int DISABLED) {
        this.DISABLED = DISABLED;
    }

    public CImeiCreateDateBean getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(CImeiCreateDateBean CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getMODEL_NAME() {
        return MODEL_NAME;
    }

    public void setMODEL_NAME(String MODEL_NAME) {
        this.MODEL_NAME = MODEL_NAME;
    }

    public int getPRICE() {
        return PRICE;
    }

    public void setPRICE(int PRICE) {
        this.PRICE = PRICE;
    }

    public CImeiUpdateDateBean getUPDATE_DATE() {
        return UPDATE_DATE;
    }

    public void setUPDATE_DATE(CImeiUpdateDateBean UPDATE_DATE) {
        this.UPDATE_DATE = UPDATE_DATE;
    }

    public String getBAND_NAME() {
        return BAND_NAME;
    }

    public void setBAND_NAME(String BAND_NAME) {
        this.BAND_NAME = BAND_NAME;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCREATE_DEPART() {
        return CREATE_DEPART;
    }

    public void setCREATE_DEPART(String CREATE_DEPART) {
        this.CREATE_DEPART = CREATE_DEPART;
    }

    public String getBAND_CODE() {
        return BAND_CODE;
    }

    public void setBAND_CODE(String BAND_CODE) {
        this.BAND_CODE = BAND_CODE;
    }

    public String getUPDATE_PERSON() {
        return UPDATE_PERSON;
    }

    public void setUPDATE_PERSON(String UPDATE_PERSON) {
        this.UPDATE_PERSON = UPDATE_PERSON;
    }

    public String getMODEL_CODE() {
        return MODEL_CODE;
    }

    public void setMODEL_CODE(String MODEL_CODE) {
        this.MODEL_CODE = MODEL_CODE;
    }

    public String getCREATE_PERSON() {
        return CREATE_PERSON;
    }

    public void setCREATE_PERSON(String CREATE_PERSON) {
        this.CREATE_PERSON = CREATE_PERSON;
    }

    /**
     * The title ignores every field, so all instances report one group title whatever their
     * values.
     */
    @Override
    public String getGroupTitle() {
        return "终端列表";
    }
}
