package com.soltalor.bld.bean.jdtrade;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class JDTradeBean extends BaseBean implements Serializable {
    private PreTradeBean preTrade;

    public PreTradeBean getPreTrade() {
        return preTrade;
    }

    public static class PreTradeBean implements Serializable {
        private String DEVICE_MODEL;
        private String TRADE_TYPE;
        private String SYS_CODE;
        private String PRODUCT_CODE;
        private String STATUS;
        private String POST_ADDRESS;
        private String POST_CITY_CODE;
        private String POST_EPARCHY_CODE;
        private String POST_PROVINCE_CODE;
        private String CONTACT_PHONE;
        private String CONTACT_PERSON;
        private String POST_DATE;
        private String IF_NEXT_MONTH;
        private String REMARK;
        private String TRADE_FROM;
        private String SERVICE_ACCOUNT;
        private String SIM_CARD_NO;
        private String PAY_FEE;
        private String IMEI;
        private String MIN_RENT;
        private String TRADE_DATE_STR;
        private String SYS_CODE_NAME;
        private String TRADE_TYPE_NAME;
        private String STATUS_NAME;
        private String PRODUCT_NAME;
        private String SERIAL_NUMBER;
        private String TRADE_NO;

        public String getDEVICE_MODEL() {
            return DEVICE_MODEL;
        }

        public String getTRADE_TYPE() {
            return TRADE_TYPE;
        }

        public String getSYS_CODE() {
            return SYS_CODE;
        }

        public String getPRODUCT_CODE() {
            return PRODUCT_CODE;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public String getPOST_ADDRESS() {
            return POST_ADDRESS;
        }

        public String getPOST_CITY_CODE() {
            return POST_CITY_CODE;
        }

        public String getPOST_EPARCHY_CODE() {
            return POST_EPARCHY_CODE;
        }

        public String getPOST_PROVINCE_CODE() {
            return POST_PROVINCE_CODE;
        }

        public String getCONTACT_PHONE() {
            return CONTACT_PHONE;
        }

        public String getCONTACT_PERSON() {
            return CONTACT_PERSON;
        }

        public String getPOST_DATE() {
            return POST_DATE;
        }

        public String getIF_NEXT_MONTH() {
            return IF_NEXT_MONTH;
        }

        public String getREMARK() {
            return REMARK;
        }

        public String getTRADE_FROM() {
            return TRADE_FROM;
        }

        public String getSERVICE_ACCOUNT() {
            return SERVICE_ACCOUNT;
        }

        public String getSIM_CARD_NO() {
            return SIM_CARD_NO;
        }

        public String getPAY_FEE() {
            return PAY_FEE;
        }

        public String getIMEI() {
            return IMEI;
        }

        public String getMIN_RENT() {
            return MIN_RENT;
        }

        public String getTRADE_DATE_STR() {
            return TRADE_DATE_STR;
        }

        public String getSYS_CODE_NAME() {
            return SYS_CODE_NAME;
        }

        public String getTRADE_TYPE_NAME() {
            return TRADE_TYPE_NAME;
        }

        public String getSTATUS_NAME() {
            return STATUS_NAME;
        }

        public String getPRODUCT_NAME() {
            return PRODUCT_NAME;
        }

        public String getSERIAL_NUMBER() {
            return SERIAL_NUMBER;
        }

        public String getTRADE_NO() {
            return TRADE_NO;
        }
    }
}
