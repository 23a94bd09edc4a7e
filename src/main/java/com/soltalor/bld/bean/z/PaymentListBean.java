/*
 * Holds a list of saved payment methods, each a ListBean with card, bank, creator and update
 * details. The outer bean only keeps the list reference, which stays null until setList is called.
 * ListBean overrides toString to return PAYMENT_NAME, or a fixed Chinese placeholder meaning the
 * name is missing when it is null or empty, so anything that shows items through toString always
 * gets non-empty text. Dates are longs and the flags DISABLED and IF_DEFAULT are ints, and all of
 * them read 0 when absent.
 */
package com.soltalor.bld.bean.z;

import android.text.TextUtils;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class PaymentListBean extends BaseBean {


    /**
     * The setter stores the caller's list without copying it, so later edits to that list show
     * through getList.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so Java reflection or plain code can create entries without an outer
     * PaymentListBean instance.
     */
    public static class ListBean {

        private String BANK_CARD_CODE;
        private String BANK_CARD_KIND;
        private String BANK_CODE;
        private String BANK_LOGO;
        private String BANK_NAME;
        private String CARD_HOLDER;
        /**
         * CARD_NO is stored exactly as given, and nothing here masks or formats it.
         */
        private String CARD_NO;
        /**
         * CREATE_DATE and UPDATE_DATE are longs that read 0 when absent, and this class never
         * turns them into text.
         */
        private long CREATE_DATE;
        private String CREATE_DEPART;
        private String CREATE_PERSON;
        /**
         * DISABLED and IF_DEFAULT are ints rather than booleans, so callers compare them against
         * specific values, and an unset flag reads 0.
         */
        private int DISABLED;
        private int ID;
        private int IF_DEFAULT;
        private String OPEN_BANK;
        private String PAYMENT_NAME;
        /**
         * PAYMENT_TYPE is independent of PAYMENT_NAME, and only PAYMENT_NAME feeds toString.
         */
        private String PAYMENT_TYPE;
        private long UPDATE_DATE;
        private String UPDATE_PERSON;

        public String getPAYMENT_NAME() {
            return PAYMENT_NAME;
        }

        public void setPAYMENT_NAME(String PAYMENT_NAME) {
            this.PAYMENT_NAME = PAYMENT_NAME;
        }

        @Override
        public String toString() {
            // TextUtils.isEmpty treats both null and "" as empty, so either one yields the
            // placeholder. A name made only of spaces is not empty and is returned as is.
            return TextUtils.isEmpty(PAYMENT_NAME) ? "名称缺失" : PAYMENT_NAME;
        }

        public String getBANK_CARD_CODE() {
            return BANK_CARD_CODE;
        }

        public void setBANK_CARD_CODE(String BANK_CARD_CODE) {
            this.BANK_CARD_CODE = BANK_CARD_CODE;
        }

        public String getBANK_CARD_KIND() {
            return BANK_CARD_KIND;
        }

        public void setBANK_CARD_KIND(String BANK_CARD_KIND) {
            this.BANK_CARD_KIND = BANK_CARD_KIND;
        }

        public String getBANK_CODE() {
            return BANK_CODE;
        }

        public void setBANK_CODE(String BANK_CODE) {
            this.BANK_CODE = BANK_CODE;
        }

        public String getBANK_LOGO() {
            return BANK_LOGO;
        }

        public void setBANK_LOGO(String BANK_LOGO) {
            this.BANK_LOGO = BANK_LOGO;
        }

        public String getBANK_NAME() {
            return BANK_NAME;
        }

        public void setBANK_NAME(String BANK_NAME) {
            this.BANK_NAME = BANK_NAME;
        }

        public String getCARD_HOLDER() {
            return CARD_HOLDER;
        }

        public void setCARD_HOLDER(String CARD_HOLDER) {
            this.CARD_HOLDER = CARD_HOLDER;
        }

        public String getCARD_NO() {
            return CARD_NO;
        }

        public void setCARD_NO(String CARD_NO) {
            this.CARD_NO = CARD_NO;
        }

        public long getCREATE_DATE() {
            return CREATE_DATE;
        }

        public void setCREATE_DATE(long CREATE_DATE) {
            this.CREATE_DATE = CREATE_DATE;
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

        public int getDISABLED() {
            return DISABLED;
        }

        public void setDISABLED(int DISABLED) {
            this.DISABLED = DISABLED;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getIF_DEFAULT() {
            return IF_DEFAULT;
        }

        public void setIF_DEFAULT(int IF_DEFAULT) {
            this.IF_DEFAULT = IF_DEFAULT;
        }

        public String getOPEN_BANK() {
            return OPEN_BANK;
        }

        public void setOPEN_BANK(String OPEN_BANK) {
            this.OPEN_BANK = OPEN_BANK;
        }

        public String getPAYMENT_TYPE() {
            return PAYMENT_TYPE;
        }

        public void setPAYMENT_TYPE(String PAYMENT_TYPE) {
            this.PAYMENT_TYPE = PAYMENT_TYPE;
        }

        public long getUPDATE_DATE() {
            return UPDATE_DATE;
        }

        public void setUPDATE_DATE(long UPDATE_DATE) {
            this.UPDATE_DATE = UPDATE_DATE;
        }

        public String getUPDATE_PERSON() {
            return UPDATE_PERSON;
        }

        public void setUPDATE_PERSON(String UPDATE_PERSON) {
            this.UPDATE_PERSON = UPDATE_PERSON;
        }
    }
}
