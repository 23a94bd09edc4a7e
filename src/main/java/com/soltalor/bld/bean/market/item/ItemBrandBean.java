/*
 * Holds one brand entry in seven fields, an int ID and six Strings, each reached through a
 * matching getter and setter with no checks. An unset String reads back as null and an unset ID as
 * 0.
 */
package com.soltalor.bld.bean.market.item;

import java.io.Serializable;

/**
 * 品牌的数据结构
 */

public class ItemBrandBean implements Serializable {

    /**
     * The class is Serializable and declares no serialVersionUID, so Java derives one from its
     * fields and methods. Adding or removing a field therefore stops older serialized copies from
     * being read back.
     */
    private int ID;
    private String COL_NAME;
    private String CODE_DESC;
    private String CODE_VALUE;
    private String CODE_KEY;
    private String CODE_PARAM;
    private String TAB_NAME;

    public String getCODE_DESC() {
        return CODE_DESC;
    }

    public void setCODE_DESC(String CODE_DESC) {
        this.CODE_DESC = CODE_DESC;
    }

    public String getCODE_KEY() {
        return CODE_KEY;
    }

    public void setCODE_KEY(String CODE_KEY) {
        this.CODE_KEY = CODE_KEY;
    }

    public String getCODE_PARAM() {
        return CODE_PARAM;
    }

    public void setCODE_PARAM(String CODE_PARAM) {
        this.CODE_PARAM = CODE_PARAM;
    }

    public String getCODE_VALUE() {
        return CODE_VALUE;
    }

    public void setCODE_VALUE(String CODE_VALUE) {
        this.CODE_VALUE = CODE_VALUE;
    }

    public String getCOL_NAME() {
        return COL_NAME;
    }

    public void setCOL_NAME(String COL_NAME) {
        this.COL_NAME = COL_NAME;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTAB_NAME() {
        return TAB_NAME;
    }

    public void setTAB_NAME(String TAB_NAME) {
        this.TAB_NAME = TAB_NAME;
    }
}
