/*
 * Describes one market product: its code, name, kind, description, picture id, two price fields,
 * stock count, ordering priority, status and creation and update details. Apart from hasPic, every
 * member simply stores or returns a field. Being Serializable, the whole item can be placed in an
 * Intent extra, which is how MarketListViewHolder hands it to the detail screen on a click.
 * Numeric fields default to 0 and String fields to null when never set.
 */
package com.soltalor.bld.bean.market;

import android.text.TextUtils;

import java.io.Serializable;

public class MarketItemBean implements Serializable {

    /**
     * CREATE_DATE and UPDATE_DATE are longs, so an unset date reads as 0 rather than null and
     * cannot be told apart from a stored 0.
     */
    private long CREATE_DATE;
    private String CREATE_DEPART;
    private String CREATE_PERSON;
    private int ID;
    private String ITEM_CODE;
    private String ITEM_DESC;
    private String ITEM_KIND;
    private String ITEM_KIND_NAME;
    private String ITEM_NAME;
    private String ITEM_PICTURE;
    /**
     * ITEM_PRICE (int) and PRICE (String) are separate fields with no conversion between them;
     * MarketListViewHolder shows only PRICE, so setting only ITEM_PRICE leaves the list showing
     * its fallback price text.
     */
    private int ITEM_PRICE;
    private String MODEL_NAME;
    private String PRICE;
    /**
     * PRIORITY_ORDER is a plain int; nothing in this class sorts by it.
     */
    private int PRIORITY_ORDER;
    private String REMARK;
    private String STATUS;
    /**
     * STOCK_COUNT defaults to 0 when never set, so a missing count and an empty stock look the
     * same.
     */
    private int STOCK_COUNT;
    private String SYS_CODE_NAME;
    private long UPDATE_DATE;
    private String UPDATE_PERSON;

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

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getITEM_CODE() {
        return ITEM_CODE;
    }

    public void setITEM_CODE(String ITEM_CODE) {
        this.ITEM_CODE = ITEM_CODE;
    }

    public String getITEM_DESC() {
        return ITEM_DESC;
    }

    public void setITEM_DESC(String ITEM_DESC) {
        this.ITEM_DESC = ITEM_DESC;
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

    public String getITEM_NAME() {
        return ITEM_NAME;
    }

    public void setITEM_NAME(String ITEM_NAME) {
        this.ITEM_NAME = ITEM_NAME;
    }

    public String getITEM_PICTURE() {
        return ITEM_PICTURE;
    }

    public void setITEM_PICTURE(String ITEM_PICTURE) {
        this.ITEM_PICTURE = ITEM_PICTURE;
    }

    public int getITEM_PRICE() {
        return ITEM_PRICE;
    }

    public void setITEM_PRICE(int ITEM_PRICE) {
        this.ITEM_PRICE = ITEM_PRICE;
    }

    public String getMODEL_NAME() {
        return MODEL_NAME;
    }

    public void setMODEL_NAME(String MODEL_NAME) {
        this.MODEL_NAME = MODEL_NAME;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public int getPRIORITY_ORDER() {
        return PRIORITY_ORDER;
    }

    public void setPRIORITY_ORDER(int PRIORITY_ORDER) {
        this.PRIORITY_ORDER = PRIORITY_ORDER;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public int getSTOCK_COUNT() {
        return STOCK_COUNT;
    }

    public void setSTOCK_COUNT(int STOCK_COUNT) {
        this.STOCK_COUNT = STOCK_COUNT;
    }

    public String getSYS_CODE_NAME() {
        return SYS_CODE_NAME;
    }

    public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
        this.SYS_CODE_NAME = SYS_CODE_NAME;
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
     * TextUtils.isEmpty is true for null or zero-length text, so a null or "" picture id gives
     * false, while any other text, even a single space, gives true.
     */
    public boolean hasPic() {
        return !TextUtils.isEmpty(ITEM_PICTURE);
    }
}
