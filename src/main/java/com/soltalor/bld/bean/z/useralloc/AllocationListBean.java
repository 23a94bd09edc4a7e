/*
 * Carries one page of allocation summaries: a PageBean with paging counters and a list of ListBean
 * rows. ListBean has the same header fields as AllocationBean.AllocBean but lacks POST_INFO and
 * APPLY_LIST, so a row from this list cannot supply shipping details or resource lines. No method
 * computes anything; the getters return exactly what the setters stored.
 */
package com.soltalor.bld.bean.z.useralloc;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class AllocationListBean extends BaseBean {

    /**
     * Null until setPage is called. The paging numbers live only in this object, not in the rows.
     */
    private PageBean page;
    /**
     * ALLOC_DATE : 1511752562
     * ALLOC_DATE_STR :
     * ALLOC_DEPART :
     * ALLOC_NO : 1711272001
     * ALLOC_PERSON :
     * ALLOC_PERSON_NAME :
     * ALLOC_TYPE : 1
     * ALLOC_TYPE_NAME : 集采
     * CANCEL_TAG :
     * FINISH_DATE : 0
     * FINISH_DATE_STR :
     * ID : 1
     * OWNER_CODE :
     * OWNER_LOGIN_NAME :
     * OWNER_REAL_NAME :
     * OWNER_STORE :
     * OWNER_STORE_CODE :
     * STATUS : 1
     * STATUS_NAME : 待调拨
     */

    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Returns the stored list reference, which may be null or empty, and a caller has to handle
     * the two cases separately.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Five int counters, all defaulting to 0. The sample shows beginNo 1, nowPage 1, pageCount 20
     * and zeros for the rest, and no method here relates them, so the caller decides how the next
     * page is derived.
     */
    public static class PageBean {
        /**
         * beginNo : 1
         * nowPage : 1
         * pageCount : 20
         * rowTop : 0
         * rowsPage : 0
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
     * Row type for the list. Field for field it matches AllocBean's header, yet it is a separate
     * class, so a row must be copied field by field to become an AllocBean.
     */
    public static class ListBean {
        /**
         * Primitive long, so an unset date reads as 0. ALLOC_DATE_STR is a separate field and is
         * not derived from it.
         */
        private long ALLOC_DATE;
        private String ALLOC_DATE_STR;
        private String ALLOC_DEPART;
        private String ALLOC_NO;
        private String ALLOC_PERSON;
        private String ALLOC_PERSON_NAME;
        private String ALLOC_TYPE;
        private String ALLOC_TYPE_NAME;
        private String CANCEL_TAG;
        private long FINISH_DATE;
        private String FINISH_DATE_STR;
        /**
         * Primitive int, so an unset ID reads as 0 rather than null.
         */
        private int ID;
        private String OWNER_CODE;
        private String OWNER_LOGIN_NAME;
        private String OWNER_REAL_NAME;
        private String OWNER_STORE;
        private String OWNER_STORE_CODE;
        /**
         * STATUS is the code and STATUS_NAME its display text. The sample pairs "1" with its
         * label, and the two are set independently.
         */
        private String STATUS;
        private String STATUS_NAME;

        public long getALLOC_DATE() {
            return ALLOC_DATE;
        }

        public void setALLOC_DATE(long ALLOC_DATE) {
            this.ALLOC_DATE = ALLOC_DATE;
        }

        public String getALLOC_DATE_STR() {
            return ALLOC_DATE_STR;
        }

        public void setALLOC_DATE_STR(String ALLOC_DATE_STR) {
            this.ALLOC_DATE_STR = ALLOC_DATE_STR;
        }

        public String getALLOC_DEPART() {
            return ALLOC_DEPART;
        }

        public void setALLOC_DEPART(String ALLOC_DEPART) {
            this.ALLOC_DEPART = ALLOC_DEPART;
        }

        public String getALLOC_NO() {
            return ALLOC_NO;
        }

        public void setALLOC_NO(String ALLOC_NO) {
            this.ALLOC_NO = ALLOC_NO;
        }

        public String getALLOC_PERSON() {
            return ALLOC_PERSON;
        }

        public void setALLOC_PERSON(String ALLOC_PERSON) {
            this.ALLOC_PERSON = ALLOC_PERSON;
        }

        public String getALLOC_PERSON_NAME() {
            return ALLOC_PERSON_NAME;
        }

        public void setALLOC_PERSON_NAME(String ALLOC_PERSON_NAME) {
            this.ALLOC_PERSON_NAME = ALLOC_PERSON_NAME;
        }

        public String getALLOC_TYPE() {
            return ALLOC_TYPE;
        }

        public void setALLOC_TYPE(String ALLOC_TYPE) {
            this.ALLOC_TYPE = ALLOC_TYPE;
        }

        public String getALLOC_TYPE_NAME() {
            return ALLOC_TYPE_NAME;
        }

        public void setALLOC_TYPE_NAME(String ALLOC_TYPE_NAME) {
            this.ALLOC_TYPE_NAME = ALLOC_TYPE_NAME;
        }

        public String getCANCEL_TAG() {
            return CANCEL_TAG;
        }

        public void setCANCEL_TAG(String CANCEL_TAG) {
            this.CANCEL_TAG = CANCEL_TAG;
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

        public String getOWNER_CODE() {
            return OWNER_CODE;
        }

        public void setOWNER_CODE(String OWNER_CODE) {
            this.OWNER_CODE = OWNER_CODE;
        }

        public String getOWNER_LOGIN_NAME() {
            return OWNER_LOGIN_NAME;
        }

        public void setOWNER_LOGIN_NAME(String OWNER_LOGIN_NAME) {
            this.OWNER_LOGIN_NAME = OWNER_LOGIN_NAME;
        }

        public String getOWNER_REAL_NAME() {
            return OWNER_REAL_NAME;
        }

        public void setOWNER_REAL_NAME(String OWNER_REAL_NAME) {
            this.OWNER_REAL_NAME = OWNER_REAL_NAME;
        }

        public String getOWNER_STORE() {
            return OWNER_STORE;
        }

        public void setOWNER_STORE(String OWNER_STORE) {
            this.OWNER_STORE = OWNER_STORE;
        }

        public String getOWNER_STORE_CODE() {
            return OWNER_STORE_CODE;
        }

        public void setOWNER_STORE_CODE(String OWNER_STORE_CODE) {
            this.OWNER_STORE_CODE = OWNER_STORE_CODE;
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

        /**
         * Setting the name leaves STATUS unchanged, so both must be kept in step when a row's
         * state changes.
         */
        public void setSTATUS_NAME(String STATUS_NAME) {
            this.STATUS_NAME = STATUS_NAME;
        }
    }
}
