/*
 * Holds one page of query results as a mutable container: a PageBean with five integer paging
 * counters, and a list of ListBean rows. Each row is a flat set of string codes, display names and
 * paired numeric/text timestamps. No method computes or checks anything: every getter returns the
 * field as stored and every setter overwrites it. Any consistency between the page counters, the
 * list size and the row values therefore depends on whoever fills the object. The nested types are
 * static, so they can be created without an outer instance and filled in any order.
 */
package com.soltalor.bld.bean.z.useralloc;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class AllocationListByAllocNo extends BaseBean {

    /**
     * Stays null until setPage is called, so readers must handle a null page when no paging data
     * was supplied.
     */
    private PageBean page;
    /**
     * Also null until set, which is different from an empty list; getList hands back this same
     * reference, so changes a caller makes to the returned list are seen by this object.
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
     * Five independent counters with no arithmetic between them; nothing checks that nowPage lies
     * within pageCount or that rowsPage is positive. It is a distinct type from the same-shaped
     * ItemShopOrderListBean.PageBean, so one cannot be assigned to the other without copying each
     * field.
     */
    public static class PageBean {

        /**
         * Primitive int fields default to 0, so an unset counter cannot be told apart from an
         * explicit zero.
         */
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
     * One row of the result, with upper-case underscore field names kept verbatim in the accessor
     * names. Under standard JavaBeans introspection a getter such as getACCOUNT_CODE yields the
     * property name ACCOUNT_CODE unchanged, because its first two letters are upper case. Renaming
     * an accessor therefore changes the property name that any bean-based mapper sees.
     */
    public static class ListBean {

        private String ACCOUNT_CODE;
        private String BATCH_NO;
        private String BUREAU_CODE;
        private String CITY_CODE;
        /**
         * Stored separately from CREATE_DATE_STR; setting one never updates the other, so the
         * numeric value and its text form can disagree, and this one reads 0 when never set.
         */
        private long CREATE_DATE;
        private String CREATE_DATE_STR;
        private String CREATE_DEPART;
        private String CREATE_PERSON;
        private String CREATE_PERSON_NAME;
        /**
         * Each code field that has a companion _NAME field, such as EPARCHY_CODE and EPARCHY_NAME
         * or STATUS and STATUS_NAME, is stored independently of it; no lookup fills the name from
         * the code, so both must be set.
         */
        private String EPARCHY_CODE;
        private String EPARCHY_NAME;
        /**
         * An int, so an absent ID reads as 0 rather than null.
         */
        private int ID;
        private String POOL_CODE;
        private String POOL_NAME;
        private String PROVINCE_CODE;
        private String PROVINCE_NAME;
        private String REMARK;
        private String RES_CODE;
        private String SIM_CARD_KIND;
        private String SIM_CARD_KIND_NAME;
        private String SIM_CARD_NO;
        private String STATUS;
        private String STATUS_NAME;
        private String SYS_CODE;
        private String SYS_CODE_NAME;
        /**
         * Like CREATE_DATE, kept apart from its text form UPDATE_DATE_STR and 0 when never set.
         */
        private long UPDATE_DATE;
        private String UPDATE_DATE_STR;
        private String UPDATE_PERSON;
        private String UPDATE_PERSON_NAME;

        public String getACCOUNT_CODE() {
            return ACCOUNT_CODE;
        }

        /**
         * Stores the argument as given, including null, with no trimming or validation; the same
         * holds for every setter in this row class.
         */
        public void setACCOUNT_CODE(String ACCOUNT_CODE) {
            this.ACCOUNT_CODE = ACCOUNT_CODE;
        }

        public String getBATCH_NO() {
            return BATCH_NO;
        }

        public void setBATCH_NO(String BATCH_NO) {
            this.BATCH_NO = BATCH_NO;
        }

        public String getBUREAU_CODE() {
            return BUREAU_CODE;
        }

        public void setBUREAU_CODE(String BUREAU_CODE) {
            this.BUREAU_CODE = BUREAU_CODE;
        }

        public String getCITY_CODE() {
            return CITY_CODE;
        }

        public void setCITY_CODE(String CITY_CODE) {
            this.CITY_CODE = CITY_CODE;
        }

        public long getCREATE_DATE() {
            return CREATE_DATE;
        }

        public void setCREATE_DATE(long CREATE_DATE) {
            this.CREATE_DATE = CREATE_DATE;
        }

        public String getCREATE_DATE_STR() {
            return CREATE_DATE_STR;
        }

        public void setCREATE_DATE_STR(String CREATE_DATE_STR) {
            this.CREATE_DATE_STR = CREATE_DATE_STR;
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

        public String getCREATE_PERSON_NAME() {
            return CREATE_PERSON_NAME;
        }

        public void setCREATE_PERSON_NAME(String CREATE_PERSON_NAME) {
            this.CREATE_PERSON_NAME = CREATE_PERSON_NAME;
        }

        public String getEPARCHY_CODE() {
            return EPARCHY_CODE;
        }

        public void setEPARCHY_CODE(String EPARCHY_CODE) {
            this.EPARCHY_CODE = EPARCHY_CODE;
        }

        public String getEPARCHY_NAME() {
            return EPARCHY_NAME;
        }

        public void setEPARCHY_NAME(String EPARCHY_NAME) {
            this.EPARCHY_NAME = EPARCHY_NAME;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getPOOL_CODE() {
            return POOL_CODE;
        }

        public void setPOOL_CODE(String POOL_CODE) {
            this.POOL_CODE = POOL_CODE;
        }

        public String getPOOL_NAME() {
            return POOL_NAME;
        }

        public void setPOOL_NAME(String POOL_NAME) {
            this.POOL_NAME = POOL_NAME;
        }

        public String getPROVINCE_CODE() {
            return PROVINCE_CODE;
        }

        public void setPROVINCE_CODE(String PROVINCE_CODE) {
            this.PROVINCE_CODE = PROVINCE_CODE;
        }

        public String getPROVINCE_NAME() {
            return PROVINCE_NAME;
        }

        public void setPROVINCE_NAME(String PROVINCE_NAME) {
            this.PROVINCE_NAME = PROVINCE_NAME;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getRES_CODE() {
            return RES_CODE;
        }

        public void setRES_CODE(String RES_CODE) {
            this.RES_CODE = RES_CODE;
        }

        public String getSIM_CARD_KIND() {
            return SIM_CARD_KIND;
        }

        public void setSIM_CARD_KIND(String SIM_CARD_KIND) {
            this.SIM_CARD_KIND = SIM_CARD_KIND;
        }

        public String getSIM_CARD_KIND_NAME() {
            return SIM_CARD_KIND_NAME;
        }

        public void setSIM_CARD_KIND_NAME(String SIM_CARD_KIND_NAME) {
            this.SIM_CARD_KIND_NAME = SIM_CARD_KIND_NAME;
        }

        public String getSIM_CARD_NO() {
            return SIM_CARD_NO;
        }

        public void setSIM_CARD_NO(String SIM_CARD_NO) {
            this.SIM_CARD_NO = SIM_CARD_NO;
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

        public String getUPDATE_DATE_STR() {
            return UPDATE_DATE_STR;
        }

        public void setUPDATE_DATE_STR(String UPDATE_DATE_STR) {
            this.UPDATE_DATE_STR = UPDATE_DATE_STR;
        }

        public String getUPDATE_PERSON() {
            return UPDATE_PERSON;
        }

        public void setUPDATE_PERSON(String UPDATE_PERSON) {
            this.UPDATE_PERSON = UPDATE_PERSON;
        }

        public String getUPDATE_PERSON_NAME() {
            return UPDATE_PERSON_NAME;
        }

        public void setUPDATE_PERSON_NAME(String UPDATE_PERSON_NAME) {
            this.UPDATE_PERSON_NAME = UPDATE_PERSON_NAME;
        }
    }
}
