/*
 * Extends BaseBean with one nested PULLNEWPRICEBean that carries a price record: its price as two
 * Strings, a type, a code, a department code, creation details, a remark, a DISABLED marker and an
 * int ID. The outer and inner classes both have a member named PULL_NEW_PRICE: on the outer bean
 * it is the nested object, on the inner bean it is a String.
 */
package com.soltalor.bld.bean.jd;

import com.soltalor.bld.bean.BaseBean;

public class PullNewPriceBean extends BaseBean {

    /**
     * Null until setPULL_NEW_PRICE runs, so reading inner values through getPULL_NEW_PRICE() needs
     * a null check first.
     */
    private PULLNEWPRICEBean PULL_NEW_PRICE;

    public PULLNEWPRICEBean getPULL_NEW_PRICE() {
        return PULL_NEW_PRICE;
    }

    public void setPULL_NEW_PRICE(PULLNEWPRICEBean PULL_NEW_PRICE) {
        this.PULL_NEW_PRICE = PULL_NEW_PRICE;
    }

    public static class PULLNEWPRICEBean {

        private String CREATE_DATE;
        /**
         * DISABLED is a String, not a boolean, so an unset value is null rather than false and
         * checks must compare text.
         */
        private String DISABLED;
        private String PULL_NEW_TYPE;
        private String REMARK;
        /**
         * PULL_NEW_PRICE and PULL_NEW_PRICE_STR are two independent Strings; setting one never
         * updates the other, so both must be filled if both are read.
         */
        private String PULL_NEW_PRICE;
        private String PULL_NEW_PRICE_STR;
        private String CREATE_PERSON;
        private String PULL_NEW_CODE;
        /**
         * ID is a primitive int, so a record whose ID was never set reads as 0, while every other
         * field here reads as null.
         */
        private int ID;
        private String DEPART_CODE;

        public String getPULL_NEW_PRICE_STR() {
            return PULL_NEW_PRICE_STR;
        }

        public void setPULL_NEW_PRICE_STR(String PULL_NEW_PRICE_STR) {
            this.PULL_NEW_PRICE_STR = PULL_NEW_PRICE_STR;
        }

        public String getDISABLED() {
            return DISABLED;
        }

        public void setDISABLED(String DISABLED) {
            this.DISABLED = DISABLED;
        }

        public String getDEPART_CODE() {
            return DEPART_CODE;
        }

        public void setDEPART_CODE(String DEPART_CODE) {
            this.DEPART_CODE = DEPART_CODE;
        }

        public String getCREATE_DATE() {
            return CREATE_DATE;
        }

        public void setCREATE_DATE(String CREATE_DATE) {
            this.CREATE_DATE = CREATE_DATE;
        }

        public String getPULL_NEW_TYPE() {
            return PULL_NEW_TYPE;
        }

        public void setPULL_NEW_TYPE(String PULL_NEW_TYPE) {
            this.PULL_NEW_TYPE = PULL_NEW_TYPE;
        }


        public String getPULL_NEW_PRICE() {
            return PULL_NEW_PRICE;
        }

        public void setPULL_NEW_PRICE(String PULL_NEW_PRICE) {
            this.PULL_NEW_PRICE = PULL_NEW_PRICE;
        }

        public String getPULL_NEW_CODE() {
            return PULL_NEW_CODE;
        }

        public void setPULL_NEW_CODE(String PULL_NEW_CODE) {
            this.PULL_NEW_CODE = PULL_NEW_CODE;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getCREATE_PERSON() {
            return CREATE_PERSON;
        }

        public void setCREATE_PERSON(String CREATE_PERSON) {
            this.CREATE_PERSON = CREATE_PERSON;
        }
    }
}
