/*
 * Holds one page of order rows: a PageBean of five integer paging counters and a list of ListBean
 * records carrying codes, a fee, dates and status. Every accessor only reads or overwrites its own
 * field, with no validation. The counters, the list and each row's paired numeric and text fields
 * are therefore only as consistent as the code that fills them. Its layout mirrors
 * AllocationListByAllocNo, yet its nested classes are separate types.
 */
package com.soltalor.bld.bean.z.useralloc;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class ItemShopOrderListBean extends BaseBean {

    /**
     * Null until setPage is called.
     */
    private PageBean page;
    /**
     * Null, not empty, until set; getList returns the stored reference itself, so caller edits to
     * it change this object's contents.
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
     * Same five fields as AllocationListByAllocNo.PageBean but a different class, so code handling
     * both results must read each one separately or copy field by field. No relation among the
     * counters is enforced, and unset ones read as 0.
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
     * Row type whose accessor names keep the upper-case field names, so under JavaBeans
     * introspection property names such as ORDER_NO come out unchanged. Renaming a field's
     * accessor pair affects any mapping done by property name.
     */
    public static class ListBean {

        private String CANCEL_TAG;
        private String CITY_CODE;
        private String EPARCHY_CODE;
        /**
         * Stored independently of FEE_STR; as an int, an unset fee reads as 0, and nothing keeps
         * the number and its text in step.
         */
        private int FEE;
        private String FEE_STR;
        /**
         * FINISH_DATE and ORDER_DATE are longs that read 0 when unset, each kept apart from its
         * _STR text field, so setting one does not refresh the other.
         */
        private long FINISH_DATE;
        private String FINISH_DATE_STR;
        /**
         * Defaults to 0 if never set, which is indistinguishable from an explicit zero ID.
         */
        private int ID;
        private long ORDER_DATE;
        private String ORDER_DATE_STR;
        private String ORDER_DEPART_CODE;
        private String ORDER_FROM;
        private String ORDER_KIND;
        private String ORDER_KIND_NAME;
        private String ORDER_NO;
        private String ORDER_PERSON;
        private String ORDER_STORE_CODE;
        private String PROVINCE_CODE;
        private String STATUS;
        private String STATUS_NAME;

        public String getCANCEL_TAG() {
            return CANCEL_TAG;
        }

        /**
         * Like every setter in this row, stores the value as given, including null, without
         * checking it against the other status fields.
         */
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

        public long getFINISH_DATE() {
            return FINISH_DATE;
        }

        public void setFINISH_DATE(long FINISH_DATE) {
            this.FINISH_DATE = FINISH_DATE;
        }

        public String getFINISH_DATE_STR() {
            return FINISH_DATE_STR;
        }

        public void setFINISH_DATE_STR(String FINISH_DATE_STR) {
            this.FINISH_DATE_STR = FINISH_DATE_STR;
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

        public String getORDER_STORE_CODE() {
            return ORDER_STORE_CODE;
        }

        public void setORDER_STORE_CODE(String ORDER_STORE_CODE) {
            this.ORDER_STORE_CODE = ORDER_STORE_CODE;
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
