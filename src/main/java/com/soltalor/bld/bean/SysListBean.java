/*
 * Carries a list of code-table entries inside a BaseBean subclass, where each entry pairs a key
 * with a value and adds column, table, description, parameter and remark text. SysBean.toString
 * returns only the value, so wherever an entry is turned into text the value is what appears.
 */
package com.soltalor.bld.bean;

import java.util.List;

public class SysListBean extends BaseBean {


    /**
     * Null until setList is called; the setter keeps the caller's list reference, so later changes
     * to that list show through getList.
     */
    private List<SysBean> list;

    public List<SysBean> getList() {
        return list;
    }

    public void setList(List<SysBean> list) {
        this.list = list;
    }

    public static class SysBean {

        private String COL_NAME;
        private String CODE_KEY;
        private String CODE_VALUE;
        /**
         * Primitive int, so an entry built without an ID reads 0.
         */
        private int ID;
        private String TAB_NAME;
        private String CODE_DESC;
        private String CODE_PARAM;
        private String REMARK;

        public SysBean() {
        }

        /**
         * Sets only key and value; the other strings stay null and ID stays 0.
         */
        public SysBean(String CODE_KEY, String CODE_VALUE) {
            this.CODE_KEY = CODE_KEY;
            this.CODE_VALUE = CODE_VALUE;
        }

        /**
         * Returns CODE_VALUE alone, so new SysBean("A", "Yes") prints as Yes, and an entry whose
         * value was never set yields null.
         */
        @Override
        public String toString() {
            return CODE_VALUE;
        }

        public String getCOL_NAME() {
            return COL_NAME;
        }

        public void setCOL_NAME(String COL_NAME) {
            this.COL_NAME = COL_NAME;
        }

        public String getCODE_KEY() {
            return CODE_KEY;
        }

        public void setCODE_KEY(String CODE_KEY) {
            this.CODE_KEY = CODE_KEY;
        }

        public String getTAB_NAME() {
            return TAB_NAME;
        }

        public void setTAB_NAME(String TAB_NAME) {
            this.TAB_NAME = TAB_NAME;
        }

        public String getCODE_VALUE() {
            return CODE_VALUE;
        }

        public void setCODE_VALUE(String CODE_VALUE) {
            this.CODE_VALUE = CODE_VALUE;
        }

        public String getCODE_DESC() {
            return CODE_DESC;
        }

        public void setCODE_DESC(String CODE_DESC) {
            this.CODE_DESC = CODE_DESC;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCODE_PARAM() {
            return CODE_PARAM;
        }

        public void setCODE_PARAM(String CODE_PARAM) {
            this.CODE_PARAM = CODE_PARAM;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }
    }
}
