/*
 * Holds one page of charge records: a PageBean of paging counters and a list of ListBean rows.
 * BaseBean supplies the error-code validity check. Every member is a field with a plain getter and
 * setter. Many rows carry a value twice, as a number and as a _STR text, and the two are stored
 * independently. Unlike the address list bean, neither nested class implements Serializable, so
 * these objects cannot be put into an Intent as Serializable.
 */
package com.soltalor.bld.bean;

import java.util.List;

public class ChargeListBean extends BaseBean {

    /**
     * Paging state; null until setPage is called.
     */
    private PageBean page;

    /**
     * Charge rows of this page; null until setList is called.
     */
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the given reference, so later changes to that list show through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Has the same field names as the address list's PageBean but is a separate class, so one
     * cannot be assigned to the other.
     */
    public static class PageBean {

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
     * One charge row. The numeric fields default to 0 and the String fields to null when never
     * set.
     */
    public static class ListBean {

        private String REMARK;
        /**
         * CANCEL_TAG and CANCEL_TAG_NAME are a pair of strings stored independently; nothing here
         * maps one to the other.
         */
        private String CANCEL_TAG;
        private String CANCEL_TAG_NAME;
        /**
         * CHARGE_DATE is a long and CHARGE_DATE_STR a separate String. Setting one does not update
         * the other, so code that changes the date must set both.
         */
        private long CHARGE_DATE;
        private String CHARGE_DATE_STR;
        /**
         * CHARGE_DEPART_CODE and CHARGE_DEPART_NAME are kept as separate strings with no lookup
         * between them.
         */
        private String CHARGE_DEPART_CODE;
        private String CHARGE_DEPART_NAME;
        /**
         * CHARGE_FEE is an int with its text form in CHARGE_FEE_STR. The text is not derived from
         * the number here, so formatting and rounding come from whoever fills the bean.
         */
        private int CHARGE_FEE;
        private String CHARGE_FEE_STR;
        private String CHARGE_FROM;
        private String CHARGE_NO;
        private String CHARGE_NUMBER;
        /**
         * CHARGE_PERSON, CHARGE_PERSON_NAME and CHARGE_PERSON_PHONE are three separate strings;
         * none is filled from another.
         */
        private String CHARGE_PERSON;
        private String CHARGE_PERSON_NAME;
        private String CHARGE_PERSON_PHONE;
        private String CHARGE_STORE_CODE;
        private String CHARGE_SUB_TYPE_NAME;
        /**
         * CHARGE_TYPE and CHARGE_TYPE_NAME are stored independently. CHARGE_SUB_TYPE_NAME has no
         * matching code field.
         */
        private String CHARGE_TYPE;
        private String CHARGE_TYPE_NAME;
        /**
         * FEE and FEE_STR follow the same split: the int and the text are stored independently.
         */
        private int FEE;
        private String FEE_STR;
        /**
         * FINISH_DATE is a long like CHARGE_DATE and defaults to 0 when unset, which reads the
         * same as an explicit 0.
         */
        private long FINISH_DATE;
        private String FINISH_DATE_STR;
        /**
         * An unset ID reads as 0.
         */
        private int ID;
        private String OUT_CHARGE_NO;
        /**
         * RESULT_CODE and RESULT_NOTE are plain strings stored as given, with no parsing.
         */
        private String RESULT_CODE;
        private String RESULT_NOTE;
        /**
         * SALE_FEE with SALE_FEE_STR: the same number-and-text split as FEE.
         */
        private int SALE_FEE;
        private String SALE_FEE_STR;
        private String SEND_RESULT;
        /**
         * STATUS and STATUS_NAME are separate strings; nothing here maps one to the other.
         */
        private String STATUS;
        private String STATUS_NAME;

        /**
         * Accessors store and return values unchanged, with no null, range or format checks.
         */
        public String getCANCEL_TAG() {
            return CANCEL_TAG;
        }

        public void setCANCEL_TAG(String CANCEL_TAG) {
            this.CANCEL_TAG = CANCEL_TAG;
        }

        public String getCANCEL_TAG_NAME() {
            return CANCEL_TAG_NAME;
        }

        public void setCANCEL_TAG_NAME(String CANCEL_TAG_NAME) {
            this.CANCEL_TAG_NAME = CANCEL_TAG_NAME;
        }

        /**
         * Returns the stored long, which is 0 when never set.
         */
        public long getCHARGE_DATE() {
            return CHARGE_DATE;
        }

        public void setCHARGE_DATE(long CHARGE_DATE) {
            this.CHARGE_DATE = CHARGE_DATE;
        }

        public String getCHARGE_DATE_STR() {
            return CHARGE_DATE_STR;
        }

        public void setCHARGE_DATE_STR(String CHARGE_DATE_STR) {
            this.CHARGE_DATE_STR = CHARGE_DATE_STR;
        }

        public String getCHARGE_DEPART_CODE() {
            return CHARGE_DEPART_CODE;
        }

        public void setCHARGE_DEPART_CODE(String CHARGE_DEPART_CODE) {
            this.CHARGE_DEPART_CODE = CHARGE_DEPART_CODE;
        }

        public String getCHARGE_DEPART_NAME() {
            return CHARGE_DEPART_NAME;
        }

        public void setCHARGE_DEPART_NAME(String CHARGE_DEPART_NAME) {
            this.CHARGE_DEPART_NAME = CHARGE_DEPART_NAME;
        }

        /**
         * Returns the int as stored, with no conversion to or from CHARGE_FEE_STR.
         */
        public int getCHARGE_FEE() {
            return CHARGE_FEE;
        }

        public void setCHARGE_FEE(int CHARGE_FEE) {
            this.CHARGE_FEE = CHARGE_FEE;
        }

        public String getCHARGE_FEE_STR() {
            return CHARGE_FEE_STR;
        }

        public void setCHARGE_FEE_STR(String CHARGE_FEE_STR) {
            this.CHARGE_FEE_STR = CHARGE_FEE_STR;
        }

        public String getCHARGE_FROM() {
            return CHARGE_FROM;
        }

        public void setCHARGE_FROM(String CHARGE_FROM) {
            this.CHARGE_FROM = CHARGE_FROM;
        }

        public String getCHARGE_NO() {
            return CHARGE_NO;
        }

        public void setCHARGE_NO(String CHARGE_NO) {
            this.CHARGE_NO = CHARGE_NO;
        }

        public String getCHARGE_NUMBER() {
            return CHARGE_NUMBER;
        }

        public void setCHARGE_NUMBER(String CHARGE_NUMBER) {
            this.CHARGE_NUMBER = CHARGE_NUMBER;
        }

        public String getCHARGE_PERSON() {
            return CHARGE_PERSON;
        }

        public void setCHARGE_PERSON(String CHARGE_PERSON) {
            this.CHARGE_PERSON = CHARGE_PERSON;
        }

        public String getCHARGE_PERSON_NAME() {
            return CHARGE_PERSON_NAME;
        }

        public void setCHARGE_PERSON_NAME(String CHARGE_PERSON_NAME) {
            this.CHARGE_PERSON_NAME = CHARGE_PERSON_NAME;
        }

        public String getCHARGE_PERSON_PHONE() {
            return CHARGE_PERSON_PHONE;
        }

        public void setCHARGE_PERSON_PHONE(String CHARGE_PERSON_PHONE) {
            this.CHARGE_PERSON_PHONE = CHARGE_PERSON_PHONE;
        }

        public String getCHARGE_STORE_CODE() {
            return CHARGE_STORE_CODE;
        }

        public void setCHARGE_STORE_CODE(String CHARGE_STORE_CODE) {
            this.CHARGE_STORE_CODE = CHARGE_STORE_CODE;
        }

        public String getCHARGE_SUB_TYPE_NAME() {
            return CHARGE_SUB_TYPE_NAME;
        }

        public void setCHARGE_SUB_TYPE_NAME(String CHARGE_SUB_TYPE_NAME) {
            this.CHARGE_SUB_TYPE_NAME = CHARGE_SUB_TYPE_NAME;
        }

        public String getCHARGE_TYPE() {
            return CHARGE_TYPE;
        }

        public void setCHARGE_TYPE(String CHARGE_TYPE) {
            this.CHARGE_TYPE = CHARGE_TYPE;
        }

        public String getCHARGE_TYPE_NAME() {
            return CHARGE_TYPE_NAME;
        }

        public void setCHARGE_TYPE_NAME(String CHARGE_TYPE_NAME) {
            this.CHARGE_TYPE_NAME = CHARGE_TYPE_NAME;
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

        public String getOUT_CHARGE_NO() {
            return OUT_CHARGE_NO;
        }

        public void setOUT_CHARGE_NO(String OUT_CHARGE_NO) {
            this.OUT_CHARGE_NO = OUT_CHARGE_NO;
        }

        public String getRESULT_CODE() {
            return RESULT_CODE;
        }

        public void setRESULT_CODE(String RESULT_CODE) {
            this.RESULT_CODE = RESULT_CODE;
        }

        public String getRESULT_NOTE() {
            return RESULT_NOTE;
        }

        public void setRESULT_NOTE(String RESULT_NOTE) {
            this.RESULT_NOTE = RESULT_NOTE;
        }

        public int getSALE_FEE() {
            return SALE_FEE;
        }

        public void setSALE_FEE(int SALE_FEE) {
            this.SALE_FEE = SALE_FEE;
        }

        public String getSALE_FEE_STR() {
            return SALE_FEE_STR;
        }

        public void setSALE_FEE_STR(String SALE_FEE_STR) {
            this.SALE_FEE_STR = SALE_FEE_STR;
        }

        public String getSEND_RESULT() {
            return SEND_RESULT;
        }

        public void setSEND_RESULT(String SEND_RESULT) {
            this.SEND_RESULT = SEND_RESULT;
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

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }
    }
}
