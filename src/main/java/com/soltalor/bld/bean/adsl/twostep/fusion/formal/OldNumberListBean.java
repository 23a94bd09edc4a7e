/*
 * Wraps a list of ListBean rows. Each row carries two fees, a serial number, a trade number, a
 * system code and name, an id, a segment, a resource code, and a modify tag with its name. The
 * outer bean only stores the list, and ListBean is a plain holder whose accessors each read or
 * write one field. Both fees appear twice, once as an int and once as a string, and nothing here
 * links the two forms.
 */
package com.soltalor.bld.bean.adsl.twostep.fusion.formal;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class OldNumberListBean extends BaseBean {

    /**
     * Stored and returned by reference; it stays null until setList is called.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so rows can be created without an enclosing OldNumberListBean instance.
     */
    public static class ListBean {

        /**
         * FEE, SALE_FEE and ID are ints and read as 0 when never set, so an unset value cannot be
         * told apart from a real 0.
         */
        private int FEE;
        private String SERIAL_NUMBER;
        private int SALE_FEE;
        /**
         * Set independently of FEE, and SALE_FEE_STR independently of SALE_FEE; setting one form
         * leaves the other unchanged, so both must be written to stay consistent.
         */
        private String FEE_STR;
        private String TRADE_NO;
        private String SYS_CODE;
        private int ID;
        private String SEGMENT;
        /**
         * MODIFY_TAG and MODIFY_TAG_NAME are separate strings, and this class does not derive the
         * name from the tag.
         */
        private String MODIFY_TAG;
        private String SYS_CODE_NAME;
        private String RES_CODE;
        private String SALE_FEE_STR;
        private String MODIFY_TAG_NAME;


        public String getSEGMENT() {
            return SEGMENT;
        }

        public void setSEGMENT(String SEGMENT) {
            this.SEGMENT = SEGMENT;
        }

        public String getMODIFY_TAG() {
            return MODIFY_TAG;
        }

        public void setMODIFY_TAG(String MODIFY_TAG) {
            this.MODIFY_TAG = MODIFY_TAG;
        }

        public String getSALE_FEE_STR() {
            return SALE_FEE_STR;
        }

        public void setSALE_FEE_STR(String SALE_FEE_STR) {
            this.SALE_FEE_STR = SALE_FEE_STR;
        }

        public String getSYS_CODE_NAME() {
            return SYS_CODE_NAME;
        }

        public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
            this.SYS_CODE_NAME = SYS_CODE_NAME;
        }

        public String getRES_CODE() {
            return RES_CODE;
        }

        public void setRES_CODE(String RES_CODE) {
            this.RES_CODE = RES_CODE;
        }

        public int getFEE() {
            return FEE;
        }

        public void setFEE(int FEE) {
            this.FEE = FEE;
        }

        public String getMODIFY_TAG_NAME() {
            return MODIFY_TAG_NAME;
        }

        public void setMODIFY_TAG_NAME(String MODIFY_TAG_NAME) {
            this.MODIFY_TAG_NAME = MODIFY_TAG_NAME;
        }

        public String getSERIAL_NUMBER() {
            return SERIAL_NUMBER;
        }

        public void setSERIAL_NUMBER(String SERIAL_NUMBER) {
            this.SERIAL_NUMBER = SERIAL_NUMBER;
        }

        public int getSALE_FEE() {
            return SALE_FEE;
        }

        public void setSALE_FEE(int SALE_FEE) {
            this.SALE_FEE = SALE_FEE;
        }

        public String getFEE_STR() {
            return FEE_STR;
        }

        public void setFEE_STR(String FEE_STR) {
            this.FEE_STR = FEE_STR;
        }

        public String getTRADE_NO() {
            return TRADE_NO;
        }

        public void setTRADE_NO(String TRADE_NO) {
            this.TRADE_NO = TRADE_NO;
        }

        public String getSYS_CODE() {
            return SYS_CODE;
        }

        public void setSYS_CODE(String SYS_CODE) {
            this.SYS_CODE = SYS_CODE;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }
    }
}
