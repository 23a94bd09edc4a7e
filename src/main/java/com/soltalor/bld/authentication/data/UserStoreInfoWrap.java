/*
 * Holds a store's identity and bank card details as one nested DataBean under the data field; the
 * wrapper adds only that holder to BaseBean. DataBean keeps seven String fields named in upper
 * snake case, and each getter and setter passes its value through unchanged, so a null stays null.
 * getData returns null until setData has been called.
 */
package com.soltalor.bld.authentication.data;

import com.soltalor.bld.bean.BaseBean;

/** 商户的实名及银行卡信息
 */


public class UserStoreInfoWrap extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and filled without a wrapper instance.
     */
    public static class DataBean {

        /**
         * Getter and setter names repeat these upper-case field names exactly, so renaming a field
         * means renaming its accessor pair as well.
         */
        private String OPEN_BANK_CODE;
        private String BANK_CARD_NO;
        private String BANK_CARD_PERSON;
        private String CONTACT_PHONE;
        private String OPEN_BANK_NAME;
        private String PSPT_NAME;
        private String PSPT_NO;

        public String getPSPT_NAME() {
            return PSPT_NAME;
        }

        public void setPSPT_NAME(String PSPT_NAME) {
            this.PSPT_NAME = PSPT_NAME;
        }

        public String getPSPT_NO() {
            return PSPT_NO;
        }

        public void setPSPT_NO(String PSPT_NO) {
            this.PSPT_NO = PSPT_NO;
        }

        public String getBANK_CARD_PERSON() {
            return BANK_CARD_PERSON;
        }

        public void setBANK_CARD_PERSON(String BANK_CARD_PERSON) {
            this.BANK_CARD_PERSON = BANK_CARD_PERSON;
        }

        public String getBANK_CARD_NO() {
            return BANK_CARD_NO;
        }

        public void setBANK_CARD_NO(String BANK_CARD_NO) {
            this.BANK_CARD_NO = BANK_CARD_NO;
        }

        public String getCONTACT_PHONE() {
            return CONTACT_PHONE;
        }

        public void setCONTACT_PHONE(String CONTACT_PHONE) {
            this.CONTACT_PHONE = CONTACT_PHONE;
        }

        public String getOPEN_BANK_NAME() {
            return OPEN_BANK_NAME;
        }

        public void setOPEN_BANK_NAME(String OPEN_BANK_NAME) {
            this.OPEN_BANK_NAME = OPEN_BANK_NAME;
        }

        public String getOPEN_BANK_CODE() {
            return OPEN_BANK_CODE;
        }

        public void setOPEN_BANK_CODE(String OPEN_BANK_CODE) {
            this.OPEN_BANK_CODE = OPEN_BANK_CODE;
        }
    }
}
