/*
 * Holds the result of fetching one shop item. The outer ShopItemInfoBean adds a single ItemBean to
 * whatever BaseBean carries, and the nested ItemBean holds that item's fields. Values move only
 * through paired getters and setters with no checks or conversions, so each value reads back
 * exactly as last set, or as null, 0 or 0L if it was never set. The only logic is hasPic, which
 * tests whether a picture value is present.
 */
package com.soltalor.bld.bean.market.detial;

import android.text.TextUtils;

import com.soltalor.bld.bean.BaseBean;

/**
 * 商品拉取信息响应bean
 */

public class ShopItemInfoBean extends BaseBean{

    /**
     * The one item of this response. It stays null until setItem is called, so callers must check
     * it before reading any item field.
     */
    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    /**
     * Plain holder of one item's values. As a static nested class it has no link to an outer
     * instance, so it can be created and kept on its own.
     */
    public static class ItemBean {

        /**
         * Numeric fields default to 0 and String fields to null when no setter has run, so a 0 ID
         * or 0 CREATE_DATE cannot be told apart from an unset one.
         */
        private int ID;
        private String CREATE_PERSON;
        private String CREATE_DEPART;
        private long CREATE_DATE;
        private String UPDATE_PERSON;
        private long UPDATE_DATE;
        private String STATUS;
        private int PRIORITY_ORDER;
        private String REMARK;
        private String DEVICE_MODEL;
        private String ITEM_NAME;
        private String ITEM_PICTURE;
        /**
         * ITEM_PRICE is an int and PRICE is a separate String. The class never converts between
         * them or keeps them in step, so setting one leaves the other unchanged, and a caller must
         * choose which one to show.
         */
        private int ITEM_PRICE;
        private String BRAND_NAME;
        private String MODEL_NAME;
        /**
         * STOCK_COUNT has no range check, so a negative value is stored and returned as given.
         */
        private int STOCK_COUNT;
        private String SALE_FEE_STR;
        private String ITEM_KIND;
        private String PRICE;
        private String SYS_CODE_NAME;
        private String ITEM_CODE;
        private String BRAND_CODE;
        private String SYS_CODE;
        private String ITEM_DESC;

        /**
         * Returns true only when ITEM_PICTURE is neither null nor empty, because TextUtils.isEmpty
         * treats both as empty. For example, null gives false and "" gives false, but " " gives
         * true because whitespace is not trimmed.
         */
        public boolean hasPic() {
            return !TextUtils.isEmpty(ITEM_PICTURE);
        }

        /**
         * SALE_FEE_STR is stored as text, so any sum or comparison needs parsing by the caller. A
         * null or non-numeric value would make Integer.parseInt throw NumberFormatException.
         */
        public String getSALE_FEE_STR() {
            return SALE_FEE_STR;
        }

        public void setSALE_FEE_STR(String SALE_FEE_STR) {
            this.SALE_FEE_STR = SALE_FEE_STR;
        }

        public String getBRAND_CODE() {
            return BRAND_CODE;
        }

        public void setBRAND_CODE(String BRAND_CODE) {
            this.BRAND_CODE = BRAND_CODE;
        }

        public String getBRAND_NAME() {
            return BRAND_NAME;
        }

        public void setBRAND_NAME(String BRAND_NAME) {
            this.BRAND_NAME = BRAND_NAME;
        }

        /**
         * CREATE_DATE is a long here, unlike the String CREATE_DATE of the cart entry bean. This
         * class does not fix its unit.
         */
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

        public String getDEVICE_MODEL() {
            return DEVICE_MODEL;
        }

        public void setDEVICE_MODEL(String DEVICE_MODEL) {
            this.DEVICE_MODEL = DEVICE_MODEL;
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

        public String getITEM_NAME() {
            return ITEM_NAME;
        }

        public void setITEM_NAME(String ITEM_NAME) {
            this.ITEM_NAME = ITEM_NAME;
        }

        /**
         * Returns the raw picture value. hasPic reads the same field, so setting it to "" makes
         * hasPic return false even though this getter returns a non-null string.
         */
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
}
