package com.soltalor.bld.bean;

import java.io.Serializable;
import java.util.List;

public class JDPullNewBean extends BaseBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String PULL_NEW_PRICE_STR;
        private String ACTIVATION_TIME_STR;
        private String PULL_NEW_TYPE_NAME;
        private String PULL_NEW_NO;
        private String REFERRAL_REAL_NAME;
        private String REFERRAL_PHONE;

        public String getPULL_NEW_PRICE_STR() {
            return PULL_NEW_PRICE_STR;
        }

        public String getACTIVATION_TIME_STR() {
            return ACTIVATION_TIME_STR;
        }

        public String getPULL_NEW_TYPE_NAME() {
            return PULL_NEW_TYPE_NAME;
        }

        public String getPULL_NEW_NO() {
            return PULL_NEW_NO;
        }

        public String getREFERRAL_REAL_NAME() {
            return REFERRAL_REAL_NAME;
        }

        public String getREFERRAL_PHONE() {
            return REFERRAL_PHONE;
        }
    }
}
