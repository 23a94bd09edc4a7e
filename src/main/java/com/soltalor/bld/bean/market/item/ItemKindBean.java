/*
 * Holds one item category in eight fields, each read and written through a plain getter and setter
 * with no checks or conversions.
 */
package com.soltalor.bld.bean.market.item;

import java.io.Serializable;

/**
 * 商品类别bean
 */

public class ItemKindBean implements Serializable {

    /**
     * The class is Serializable with no declared serialVersionUID, so the value Java computes
     * changes when fields are added or removed. Copies serialized before such a change can no
     * longer be read.
     */
    private int ID;
    private String CREATE_PERSON;
    private long CREATE_DATE;
    private String UPDATE_PERSON;
    private long UPDATE_DATE;
    /**
     * DISABLED is a plain int, and no allowed range is enforced here. When unset it reads as 0,
     * which callers cannot tell apart from an explicit 0.
     */
    private int DISABLED;
    private String ITEM_KIND;
    private String ITEM_KIND_NAME;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCREATE_PERSON() {
        return CREATE_PERSON;
    }

    public void setCREATE_PERSON(String CREATE_PERSON) {
        this.CREATE_PERSON = CREATE_PERSON;
    }

    public long getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(long CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getUPDATE_PERSON() {
        return UPDATE_PERSON;
    }

    public void setUPDATE_PERSON(String UPDATE_PERSON) {
        this.UPDATE_PERSON = UPDATE_PERSON;
    }

    public long getUPDATE_DATE() {
        return UPDATE_DATE;
    }

    public void setUPDATE_DATE(long UPDATE_DATE) {
        this.UPDATE_DATE = UPDATE_DATE;
    }

    public int getDISABLED() {
        return DISABLED;
    }

    public void setDISABLED(int DISABLED) {
        this.DISABLED = DISABLED;
    }

    public String getITEM_KIND() {
        return ITEM_KIND;
    }

    public void setITEM_KIND(String ITEM_KIND) {
        this.ITEM_KIND = ITEM_KIND;
    }

    public String getITEM_KIND_NAME() {
        return ITEM_KIND_NAME;
    }

    public void setITEM_KIND_NAME(String ITEM_KIND_NAME) {
        this.ITEM_KIND_NAME = ITEM_KIND_NAME;
    }
}
