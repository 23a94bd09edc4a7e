package com.soltalor.bld.bean.bankuserinfo;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class BankUserInfoData extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The card holder's name and ID number that the bind-card screen prefills.
     */
    public static class DataBean implements Serializable {
        private String userRealName;
        private String psptNo;

        public String getUserRealName() {
            return userRealName;
        }

        public String getPsptNo() {
            return psptNo;
        }
    }
}
