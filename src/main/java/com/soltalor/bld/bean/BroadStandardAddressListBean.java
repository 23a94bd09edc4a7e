/*
 * Holds one page of address records: a PageBean of paging counters and a list of ListBean rows
 * made of address parts and resource details. Through BaseBean it also gets the validity check on
 * its error code. It has no logic of its own; every member is a plain field with a getter and
 * setter that store and return values as given. Both nested classes implement Serializable, so a
 * page or a single row can be passed through an Intent or Bundle.
 */
package com.soltalor.bld.bean;

import java.io.Serializable;
import java.util.List;

public class BroadStandardAddressListBean extends BaseBean {

    /**
     * Paging state; null until setPage is called.
     */
    private PageBean page;
    /**
     * Rows of the current page. The list is null until setList is called, so callers must check
     * before iterating.
     */
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    /**
     * Stores the reference as given; passing null clears the paging state.
     */
    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        // Keeps the given reference, so later changes to that list show through getList.
        this.list = list;
    }

    /**
     * Paging counters; unset fields read as 0. Nothing here keeps them consistent with each other
     * or with the list size.
     */
    public static class PageBean implements Serializable{

        private int beginNo;
        private int pageCount;
        private int rowTop;
        private int rowsPage;
        private int nowPage;

        public int getBeginNo() {
            return beginNo;
        }

        public void setBeginNo(int beginNo) {
            this.beginNo = beginNo;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getRowTop() {
            return rowTop;
        }

        public void setRowTop(int rowTop) {
            this.rowTop = rowTop;
        }

        public int getRowsPage() {
            return rowsPage;
        }

        public void setRowsPage(int rowsPage) {
            this.rowsPage = rowsPage;
        }

        public int getNowPage() {
            return nowPage;
        }

        public void setNowPage(int nowPage) {
            this.nowPage = nowPage;
        }
    }

    /**
     * One address row. Apart from the int fields DISABLED and ID, every field is a String and
     * reads as null when never set.
     */
    public static class ListBean implements Serializable{

        private String ERROR_TYPE;
        private String UNIT;
        private String RES_CODE;
        private String RES_DEVICE_NAME;
        private String STREET;
        private String RES_TYPE;
        /**
         * RES_ALL_ADDRESS is stored on its own. Nothing here builds it from CITY, DISTRICT, STREET
         * and the other parts, so the full text and the parts can disagree.
         */
        private String RES_ALL_ADDRESS;
        private String OPER_COMPANY;
        /**
         * An int, so a missing value reads as 0 and cannot be told apart from an explicit 0.
         */
        private int DISABLED;
        private String DISTRICT;
        private String IF_QUALIFIED;
        private String FLOOR;
        private String RES_DEVICE_TYPE;
        private String CITY;
        private String COMMUNITY;
        private String BUILDING;
        private String TOWN;
        private String ADDRESS;
        /**
         * Same default rule: an unset ID reads as 0.
         */
        private int ID;
        private String ROOM;
        private String REMARK;

        /**
         * Accessors do no trimming or checks, so empty strings and nulls are kept exactly as
         * passed.
         */
        public String getERROR_TYPE() {
            return ERROR_TYPE;
        }

        public void setERROR_TYPE(String ERROR_TYPE) {
            this.ERROR_TYPE = ERROR_TYPE;
        }

        public String getUNIT() {
            return UNIT;
        }

        public void setUNIT(String UNIT) {
            this.UNIT = UNIT;
        }

        public String getRES_CODE() {
            return RES_CODE;
        }

        public void setRES_CODE(String RES_CODE) {
            this.RES_CODE = RES_CODE;
        }

        public String getRES_DEVICE_NAME() {
            return RES_DEVICE_NAME;
        }

        public void setRES_DEVICE_NAME(String RES_DEVICE_NAME) {
            this.RES_DEVICE_NAME = RES_DEVICE_NAME;
        }

        public String getSTREET() {
            return STREET;
        }

        public void setSTREET(String STREET) {
            this.STREET = STREET;
        }

        public String getRES_TYPE() {
            return RES_TYPE;
        }

        public void setRES_TYPE(String RES_TYPE) {
            this.RES_TYPE = RES_TYPE;
        }

        public String getRES_ALL_ADDRESS() {
            return RES_ALL_ADDRESS;
        }

        public void setRES_ALL_ADDRESS(String RES_ALL_ADDRESS) {
            this.RES_ALL_ADDRESS = RES_ALL_ADDRESS;
        }

        public String getOPER_COMPANY() {
            return OPER_COMPANY;
        }

        public void setOPER_COMPANY(String OPER_COMPANY) {
            this.OPER_COMPANY = OPER_COMPANY;
        }

        public int getDISABLED() {
            return DISABLED;
        }

        public void setDISABLED(int DISABLED) {
            this.DISABLED = DISABLED;
        }

        public String getDISTRICT() {
            return DISTRICT;
        }

        public void setDISTRICT(String DISTRICT) {
            this.DISTRICT = DISTRICT;
        }

        public String getIF_QUALIFIED() {
            return IF_QUALIFIED;
        }

        public void setIF_QUALIFIED(String IF_QUALIFIED) {
            this.IF_QUALIFIED = IF_QUALIFIED;
        }

        public String getFLOOR() {
            return FLOOR;
        }

        public void setFLOOR(String FLOOR) {
            this.FLOOR = FLOOR;
        }

        public String getRES_DEVICE_TYPE() {
            return RES_DEVICE_TYPE;
        }

        public void setRES_DEVICE_TYPE(String RES_DEVICE_TYPE) {
            this.RES_DEVICE_TYPE = RES_DEVICE_TYPE;
        }

        public String getCITY() {
            return CITY;
        }

        public void setCITY(String CITY) {
            this.CITY = CITY;
        }

        public String getCOMMUNITY() {
            return COMMUNITY;
        }

        public void setCOMMUNITY(String COMMUNITY) {
            this.COMMUNITY = COMMUNITY;
        }

        public String getBUILDING() {
            return BUILDING;
        }

        public void setBUILDING(String BUILDING) {
            this.BUILDING = BUILDING;
        }

        public String getTOWN() {
            return TOWN;
        }

        public void setTOWN(String TOWN) {
            this.TOWN = TOWN;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getROOM() {
            return ROOM;
        }

        public void setROOM(String ROOM) {
            this.ROOM = ROOM;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }
    }
}
