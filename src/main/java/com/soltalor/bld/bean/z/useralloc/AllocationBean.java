/*
 * Models the detail of one allocation as nested mutable beans: AllocationBean wraps a single
 * AllocBean, which carries the order's header fields, a POSTINFOBean with shipping details and a
 * list of APPLYLISTBean resource lines. Data flows one way, from whatever fills the setters to
 * whatever reads the getters, and no method derives, validates or cross-checks any field. Code and
 * display-name pairs such as ALLOC_TYPE and ALLOC_TYPE_NAME, STATUS and STATUS_NAME, or RCODE and
 * RCODE_NAME are stored independently, so updating one does not touch the other. Each
 * APPLYLISTBean also holds two fields, page and allocationListByAllocNo, that are absent from the
 * documented keys.
 */
package com.soltalor.bld.bean.z.useralloc;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class AllocationBean extends BaseBean {

    /**
     * alloc : {"ALLOC_DATE":1511768617,"ALLOC_DATE_STR":"","ALLOC_DEPART":"","ALLOC_NO":"1711272017","ALLOC_PERSON":"","ALLOC_PERSON_NAME":"","ALLOC_TYPE":"1","ALLOC_TYPE_NAME":"集采","CANCEL_TAG":"","FINISH_DATE":0,"FINISH_DATE_STR":"","ID":1,"OWNER_CODE":"","OWNER_LOGIN_NAME":"","OWNER_REAL_NAME":"","OWNER_STORE":"","OWNER_STORE_CODE":"","POST_INFO":{"ALLOC_NO":"","ID":0,"POST_ADDRESS":"","POST_COMPANY":"1","POST_COMPANY_NAME":"安能物流","POST_NAME":"","POST_PHONE":"","POST_STAFF_CODE":"1"},"STATUS":"1","STATUS_NAME":"待调拨","APPLY_LIST":[{"ALLOC_NO":"1711272017","ALLOC_RES_TYPE":"41","ALLOC_RES_TYPE_NAME":"预装卡","APPLY_SEQ":123400245,"ID":3,"LIST_COUNT":30,"RCODE":"3","RCODE_NAME":"湖北","REMARK":"","RES_COUNT":30},{"ALLOC_NO":"1711272017","ALLOC_RES_TYPE":"11","ALLOC_RES_TYPE_NAME":"PDA机具","APPLY_SEQ":123400244,"ID":2,"LIST_COUNT":10,"RCODE":"3","RCODE_NAME":"湖北","REMARK":"","RES_COUNT":10},{"ALLOC_NO":"1711272017","ALLOC_RES_TYPE":"30","ALLOC_RES_TYPE_NAME":"成卡","APPLY_SEQ":123400243,"ID":1,"LIST_COUNT":200,"RCODE":"3","RCODE_NAME":"湖北","REMARK":"","RES_COUNT":200}]}
     */

    private AllocBean alloc;

    /**
     * Returns null until setAlloc is called, so callers reaching into getAlloc().getAPPLY_LIST()
     * need a null check at each level.
     */
    public AllocBean getAlloc() {
        return alloc;
    }

    public void setAlloc(AllocBean alloc) {
        this.alloc = alloc;
    }

    /**
     * Field names mirror the upper-case keys documented below one for one. Renaming a field breaks
     * that match with its key.
     */
    public static class AllocBean {
        /**
         * ALLOC_DATE : 1511768617
         * ALLOC_DATE_STR :
         * ALLOC_DEPART :
         * ALLOC_NO : 1711272017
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
         * POST_INFO : {"ALLOC_NO":"","ID":0,"POST_ADDRESS":"","POST_COMPANY":"1","POST_COMPANY_NAME":"安能物流","POST_NAME":"","POST_PHONE":"","POST_STAFF_CODE":"1"}
         * STATUS : 1
         * STATUS_NAME : 待调拨
         * APPLY_LIST : [{"ALLOC_NO":"1711272017","ALLOC_RES_TYPE":"41","ALLOC_RES_TYPE_NAME":"预装卡","APPLY_SEQ":123400245,"ID":3,"LIST_COUNT":30,"RCODE":"3","RCODE_NAME":"湖北","REMARK":"","RES_COUNT":30},{"ALLOC_NO":"1711272017","ALLOC_RES_TYPE":"11","ALLOC_RES_TYPE_NAME":"PDA机具","APPLY_SEQ":123400244,"ID":2,"LIST_COUNT":10,"RCODE":"3","RCODE_NAME":"湖北","REMARK":"","RES_COUNT":10},{"ALLOC_NO":"1711272017","ALLOC_RES_TYPE":"30","ALLOC_RES_TYPE_NAME":"成卡","APPLY_SEQ":123400243,"ID":1,"LIST_COUNT":200,"RCODE":"3","RCODE_NAME":"湖北","REMARK":"","RES_COUNT":200}]
         */

        private long ALLOC_DATE;
        /**
         * Stored separately from ALLOC_DATE and never computed from it. In the sample it is empty
         * while ALLOC_DATE is 1511768617, so readers cannot assume the text form is filled.
         */
        private String ALLOC_DATE_STR;
        private String ALLOC_DEPART;                         //调拨单位
        /**
         * A String even though the sample value 1711272017 is all digits, so leading zeros or
         * non-digit characters survive unchanged.
         */
        private String ALLOC_NO;
        private String ALLOC_PERSON;
        private String ALLOC_PERSON_NAME;                    //调拨人名称
        private String ALLOC_TYPE;                           //调拨类型
        private String ALLOC_TYPE_NAME;                     // 集采 地调
        private String CANCEL_TAG;
        /**
         * A primitive long, so a finish date that was never set reads as 0, the same value the
         * sample carries, and cannot be told apart from an explicit 0.
         */
        private long FINISH_DATE;
        private String FINISH_DATE_STR;
        /**
         * Primitive int, so an unset ID reads as 0 rather than null. The sample record carries 1.
         */
        private int ID;
        private String OWNER_CODE;
        private String OWNER_LOGIN_NAME;
        private String OWNER_REAL_NAME;
        private String OWNER_STORE;
        private String OWNER_STORE_CODE;
        /**
         * A single nested object rather than a list, and it stays null until setPOST_INFO is
         * called.
         */
        private POSTINFOBean POST_INFO;
        /**
         * STATUS holds the code ("1" in the sample) and STATUS_NAME its text. Both are plain
         * strings set independently, so a change to one must be mirrored by the caller.
         */
        private String STATUS;
        private String STATUS_NAME;                         // 待调拨 已调拔 已完成
        /**
         * Ordered list of resource lines. The sample lists three entries with APPLY_SEQ descending
         * from 123400245 to 123400243, and this bean keeps whatever order it is given without
         * sorting.
         */
        private List<APPLYLISTBean> APPLY_LIST;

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

        public POSTINFOBean getPOST_INFO() {
            return POST_INFO;
        }

        /**
         * Stores the given reference as is, so later changes made to that POSTINFOBean are visible
         * through getPOST_INFO.
         */
        public void setPOST_INFO(POSTINFOBean POST_INFO) {
            this.POST_INFO = POST_INFO;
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

        public List<APPLYLISTBean> getAPPLY_LIST() {
            return APPLY_LIST;
        }

        /**
         * Keeps the caller's list reference, so later additions to that list show up here too.
         */
        public void setAPPLY_LIST(List<APPLYLISTBean> APPLY_LIST) {
            this.APPLY_LIST = APPLY_LIST;
        }

        /**
         * Shipping details for the allocation. It repeats ALLOC_NO, which is empty in the sample
         * even though the parent's ALLOC_NO is 1711272017, so the two are not guaranteed to match.
         */
        public static class POSTINFOBean {
            /**
             * ALLOC_NO :
             * ID : 0
             * POST_ADDRESS :
             * POST_COMPANY : 1
             * POST_COMPANY_NAME : 安能物流
             * POST_NAME :
             * POST_PHONE :
             * POST_STAFF_CODE : 1
             */

            private String ALLOC_NO;
            /**
             * Primitive int, 0 in the sample and also what an unset value reads as.
             */
            private int ID;
            private String POST_ADDRESS;
            /**
             * POST_COMPANY is a code ("1" in the sample) and POST_COMPANY_NAME its display text,
             * and nothing links the two.
             */
            private String POST_COMPANY;
            private String POST_COMPANY_NAME;
            private String POST_NAME;
            private String POST_PHONE;
            private String POST_STAFF_CODE;

            public String getALLOC_NO() {
                return ALLOC_NO;
            }

            public void setALLOC_NO(String ALLOC_NO) {
                this.ALLOC_NO = ALLOC_NO;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getPOST_ADDRESS() {
                return POST_ADDRESS;
            }

            public void setPOST_ADDRESS(String POST_ADDRESS) {
                this.POST_ADDRESS = POST_ADDRESS;
            }

            public String getPOST_COMPANY() {
                return POST_COMPANY;
            }

            public void setPOST_COMPANY(String POST_COMPANY) {
                this.POST_COMPANY = POST_COMPANY;
            }

            public String getPOST_COMPANY_NAME() {
                return POST_COMPANY_NAME;
            }

            public void setPOST_COMPANY_NAME(String POST_COMPANY_NAME) {
                this.POST_COMPANY_NAME = POST_COMPANY_NAME;
            }

            public String getPOST_NAME() {
                return POST_NAME;
            }

            public void setPOST_NAME(String POST_NAME) {
                this.POST_NAME = POST_NAME;
            }

            public String getPOST_PHONE() {
                return POST_PHONE;
            }

            public void setPOST_PHONE(String POST_PHONE) {
                this.POST_PHONE = POST_PHONE;
            }

            public String getPOST_STAFF_CODE() {
                return POST_STAFF_CODE;
            }

            public void setPOST_STAFF_CODE(String POST_STAFF_CODE) {
                this.POST_STAFF_CODE = POST_STAFF_CODE;
            }
        }

        /**
         * Mixes the documented keys below with two extra fields, page and allocationListByAllocNo,
         * that are filled only through their own setters.
         */
        public static class APPLYLISTBean {//调拨申请的资源列表
            /**
             * Starts at 0 on a new instance, and nothing in this class advances or resets it.
             */
            private int page;
            /**
             * Null until setAllocationListByAllocNo is called. It is held per entry, so each
             * resource line carries its own object.
             */
            private AllocationListByAllocNo allocationListByAllocNo;
            /**
             * ALLOC_NO : 1711272017
             * ALLOC_RES_TYPE : 41
             * ALLOC_RES_TYPE_NAME : 预装卡
             * APPLY_SEQ : 123400245
             * ID : 3
             * LIST_COUNT : 30
             * RCODE : 3
             * RCODE_NAME : 湖北
             * REMARK :
             * RES_COUNT : 30
             */

            private String ALLOC_NO;
            private String ALLOC_RES_TYPE;
            private String ALLOC_RES_TYPE_NAME;                             // 种类
            /**
             * APPLY_SEQ is an int, and the sample value 123400245 fits well within
             * Integer.MAX_VALUE of 2147483647.
             */
            private int APPLY_SEQ;
            private int ID;
            /**
             * LIST_COUNT and RES_COUNT are independent ints. The sample shows them equal (30, 10
             * and 200 across the three entries), but no code here enforces that.
             */
            private int LIST_COUNT;                         // 总数
            /**
             * RCODE is a code ("3" in the sample) paired with RCODE_NAME, and nothing ties the two
             * together.
             */
            private String RCODE;
            private String RCODE_NAME;                      // 区域
            private String REMARK;
            private int RES_COUNT;                          // 调拨数

            public AllocationListByAllocNo getAllocationListByAllocNo() {
                return allocationListByAllocNo;
            }

            public void setAllocationListByAllocNo(AllocationListByAllocNo allocationListByAllocNo) {
                this.allocationListByAllocNo = allocationListByAllocNo;
            }

            public int getPage() {
                return page;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public String getALLOC_NO() {
                return ALLOC_NO;
            }

            public void setALLOC_NO(String ALLOC_NO) {
                this.ALLOC_NO = ALLOC_NO;
            }

            public String getALLOC_RES_TYPE() {
                return ALLOC_RES_TYPE;
            }

            public void setALLOC_RES_TYPE(String ALLOC_RES_TYPE) {
                this.ALLOC_RES_TYPE = ALLOC_RES_TYPE;
            }

            public String getALLOC_RES_TYPE_NAME() {
                return ALLOC_RES_TYPE_NAME;
            }

            public void setALLOC_RES_TYPE_NAME(String ALLOC_RES_TYPE_NAME) {
                this.ALLOC_RES_TYPE_NAME = ALLOC_RES_TYPE_NAME;
            }

            public int getAPPLY_SEQ() {
                return APPLY_SEQ;
            }

            public void setAPPLY_SEQ(int APPLY_SEQ) {
                this.APPLY_SEQ = APPLY_SEQ;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getLIST_COUNT() {
                return LIST_COUNT;
            }

            public void setLIST_COUNT(int LIST_COUNT) {
                this.LIST_COUNT = LIST_COUNT;
            }

            public String getRCODE() {
                return RCODE;
            }

            public void setRCODE(String RCODE) {
                this.RCODE = RCODE;
            }

            public String getRCODE_NAME() {
                return RCODE_NAME;
            }

            public void setRCODE_NAME(String RCODE_NAME) {
                this.RCODE_NAME = RCODE_NAME;
            }

            public String getREMARK() {
                return REMARK;
            }

            public void setREMARK(String REMARK) {
                this.REMARK = REMARK;
            }

            /**
             * Returns 0 when never set, the same as an explicit zero count.
             */
            public int getRES_COUNT() {
                return RES_COUNT;
            }

            public void setRES_COUNT(int RES_COUNT) {
                this.RES_COUNT = RES_COUNT;
            }
        }
    }
}
