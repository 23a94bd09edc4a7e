/*
 * Holds a shopping cart response. The outer bean adds to BaseBean a list of ListBean entries, and
 * each ListBean carries one cart line's user, item and fee fields. All members are plain getters
 * and setters with no checks or conversions, so values read back exactly as set, and unset ones
 * come back as null or 0. Numeric-looking text such as ITEM_NUM and FEE has to be parsed by the
 * caller before any arithmetic.
 */
package com.soltalor.bld.bean.market.shopcart;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class ShoppingCartListBean extends BaseBean {

    /**
     * Null until setList is called. The setter stores the given list reference itself, so later
     * changes made through that reference show up in getList.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One cart entry. It has no hasPic-style helper like the item detail bean, so callers must
     * check ITEM_PICTURE themselves.
     */
    public static class ListBean {

        private int ID;
        private String USER_CODE;
        private String ITEM_CODE;
        /**
         * ITEM_NUM and FEE are Strings. Integer.parseInt("3") gives 3 for a quantity, but a null
         * or "3.5" value throws NumberFormatException, so parsing must allow for that.
         */
        private String ITEM_NUM;
        private String FEE;
        private String CREATE_PERSON;
        private String CREATE_DEPART;
        /**
         * CREATE_DATE is a String while UPDATE_DATE is a long, and the item detail bean stores
         * CREATE_DATE as a long. The two dates here cannot be compared without converting one of
         * them.
         */
        private String CREATE_DATE;
        private String UPDATE_PERSON;
        private long UPDATE_DATE;
        private String STATUS;
        private int PRIORITY_ORDER;
        private String REMARK;
        private String ITEM_KIND;
        private String ITEM_NAME;
        /**
         * ITEM_PRICE (int) and PRICE (String) are separate fields, and nothing here keeps them in
         * step.
         */
        private int ITEM_PRICE;
        private String PRICE;
        private String ITEM_PICTURE;
        private String ITEM_DESC;
        /**
         * No check ties STOCK_COUNT to ITEM_NUM here, so any limit on quantity must be applied by
         * the caller.
         */
        private int STOCK_COUNT;
        /**
         * Holds a category name alongside ITEM_KIND, the same pair of fields that ItemKindBean
         * carries.
         */
        private String ITEM_KIND_NAME;

        public String getCREATE_DATE() {
            return CREATE_DATE;
        }

        public void setCREATE_DATE(String CREATE_DATE) {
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

        public String getFEE() {
            return FEE;
        }

        public void setFEE(String FEE) {
            this.FEE = FEE;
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

        public String getITEM_NUM() {
            return ITEM_NUM;
        }

        public void setITEM_NUM(String ITEM_NUM) {
            this.ITEM_NUM = ITEM_NUM;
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

        public String getUSER_CODE() {
            return USER_CODE;
        }

        public void setUSER_CODE(String USER_CODE) {
            this.USER_CODE = USER_CODE;
        }
    }
}
