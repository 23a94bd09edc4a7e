/*
 * Extends BaseBean with a list of ListBean entries, each holding a bureau code and name, a serial
 * number and a CAN_USE flag.
 */
package com.soltalor.bld.bean.jd;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class JdPhoneNumListBean extends BaseBean {


    /**
     * Null until setList runs; the setter stores the given reference without copying, so later
     * changes to that list are visible here.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private String BUREAU_CODE;
        private String BUREAU_NAME;
        /**
         * Unlike its neighbours this field is public, so code can read or write it directly and
         * bypass the accessors.
         */
        public String SERIAL_NUMBER;
        /**
         * Primitive boolean, so an entry whose flag was never set reads as false; its getter is
         * isCAN_USE rather than get.
         */
        private boolean CAN_USE;

        public String getBUREAU_CODE() {
            return BUREAU_CODE;
        }

        public void setBUREAU_CODE(String BUREAU_CODE) {
            this.BUREAU_CODE = BUREAU_CODE;
        }

        public String getBUREAU_NAME() {
            return BUREAU_NAME;
        }

        public void setBUREAU_NAME(String BUREAU_NAME) {
            this.BUREAU_NAME = BUREAU_NAME;
        }

        public String getSERIAL_NUMBER() {
            return SERIAL_NUMBER;
        }

        public void setSERIAL_NUMBER(String SERIAL_NUMBER) {
            this.SERIAL_NUMBER = SERIAL_NUMBER;
        }

        public boolean isCAN_USE() {
            return CAN_USE;
        }

        public void setCAN_USE(boolean CAN_USE) {
            this.CAN_USE = CAN_USE;
        }
    }
}
