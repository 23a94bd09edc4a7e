/*
 * Holds one page of order records: a PageBean with paging counters and a list of ListBean rows,
 * each row a flat set of order fields. Every type here only stores and returns values, with no
 * method that computes, checks or converts anything. Any link between fields, such as FEE and
 * FEE_STR or nowPage and pageCount, holds only if whoever fills the bean keeps it. Getter and
 * setter names copy the field names letter for letter, including case and underscores, so renaming
 * a field or accessor changes the property name seen by any code that works through these
 * accessors.
 */
package com.soltalor.bld.bean.market.shoporder;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class OrderListBean extends BaseBean {

    private PageBean page;
    /**
     * Null until setList is called. getList hands back this same list object, so changes a caller
     * makes to the returned list show up in this bean.
     */
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Paging counters for the list. All five are plain ints that start at 0 and are stored as
     * given, with no check that nowPage lies between 1 and pageCount or that beginNo and rowTop
     * agree with the current page.
     */
    public static class PageBean {
        private int beginNo;
        private int nowPage;
        private int pageCount;
        private int rowTop;
        private int rowsPage;

        public int getBeginNo() {
            return beginNo;
        }

        public void setBeginNo(int beginNo) {
            this.beginNo = beginNo;
        }

        public int getNowPage() {
            return nowPage;
        }

        public void setNowPage(int nowPage) {
            this.nowPage = nowPage;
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
    }

    /**
     * One order row. Strings start as null and numbers start at 0, so an unset FEE or ID reads the
     * same as a real value of 0.
     */
    public static class ListBean {

        private String CANCEL_TAG;
        private String CITY_CODE;
        private String EPARCHY_CODE;
        /**
         * FEE and FEE_STR are separate fields, and setting one never updates the other. Code that
         * changes the amount must set both to keep them showing the same value.
         */
        private int FEE;
        private String FEE_STR;
        private int ID;
        /**
         * ORDER_DATE is a long and ORDER_DATE_STR a separate String. As with the fee pair, neither
         * setter touches the other field, so the two can disagree.
         */
        private long ORDER_DATE;
        private String ORDER_DATE_STR;
        private String ORDER_DEPART_CODE;
        private String ORDER_FROM;
        private String ORDER_KIND;
        private String ORDER_KIND_NAME;
        private String ORDER_NO;
        private String ORDER_PERSON;
        private String PROVINCE_CODE;
        /**
         * STATUS and STATUS_NAME, like ORDER_KIND and ORDER_KIND_NAME, are stored side by side
         * with nothing tying the code to its name. Update them together.
         */
        private String STATUS;
        private String STATUS_NAME;

        public String getCANCEL_TAG() {
            return CANCEL_TAG;
        }

        public void setCANCEL_TAG(String CANCEL_TAG) {
            this.CANCEL_TAG = CANCEL_TAG;
        }

        public String getCITY_CODE() {
            return CITY_CODE;
        }

        public void setCITY_CODE(String CITY_CODE) {
            this.CITY_CODE = CITY_CODE;
        }

        public String getEPARCHY_CODE() {
            return EPARCHY_CODE;
        }

        public void setEPARCHY_CODE(String EPARCHY_CODE) {
            this.EPARCHY_CODE = EPARCHY_CODE;
        }

        public int getFEE() {
            return FEE;
        }

        public void setFEE(int FEE) {
            this.FEE = FEE;
        }

        public String getFEE_STR() {
            return FEE_STR;
        }

        public void setFEE_STR(String FEE_STR) {
            this.FEE_STR = FEE_STR;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public long getORDER_DATE() {
            return ORDER_DATE;
        }

        public void setORDER_DATE(long ORDER_DATE) {
            this.ORDER_DATE = ORDER_DATE;
        }

        public String getORDER_DATE_STR() {
            return ORDER_DATE_STR;
        }

        public void setORDER_DATE_STR(String ORDER_DATE_STR) {
            this.ORDER_DATE_STR = ORDER_DATE_STR;
        }

        public String getORDER_DEPART_CODE() {
            return ORDER_DEPART_CODE;
        }

        public void setORDER_DEPART_CODE(String ORDER_DEPART_CODE) {
            this.ORDER_DEPART_CODE = ORDER_DEPART_CODE;
        }

        public String getORDER_FROM() {
            return ORDER_FROM;
        }

        public void setORDER_FROM(String ORDER_FROM) {
            this.ORDER_FROM = ORDER_FROM;
        }

        public String getORDER_KIND() {
            return ORDER_KIND;
        }

        public void setORDER_KIND(String ORDER_KIND) {
            this.ORDER_KIND = ORDER_KIND;
        }

        public String getORDER_KIND_NAME() {
            return ORDER_KIND_NAME;
        }

        public void setORDER_KIND_NAME(String ORDER_KIND_NAME) {
            this.ORDER_KIND_NAME = ORDER_KIND_NAME;
        }

        public String getORDER_NO() {
            return ORDER_NO;
        }

        public void setORDER_NO(String ORDER_NO) {
            this.ORDER_NO = ORDER_NO;
        }

        public String getORDER_PERSON() {
            return ORDER_PERSON;
        }

        public void setORDER_PERSON(String ORDER_PERSON) {
            this.ORDER_PERSON = ORDER_PERSON;
        }

        public String getPROVINCE_CODE() {
            return PROVINCE_CODE;
        }

        public void setPROVINCE_CODE(String PROVINCE_CODE) {
            this.PROVINCE_CODE = PROVINCE_CODE;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getSTATUS_NAME() {
            return STATUS_NAME;
        }

        public void setSTATUS_NAME(String STATUS_NAME) {
            this.STATUS_NAME = STATUS_NAME;
        }
    }
}
