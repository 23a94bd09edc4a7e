package com.soltalor.bld.bean.mobiledata;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class MobileData extends BaseBean implements Serializable {
    private String transactionId;
    private String account;
    private String channelCode;
    private String provCode;
    private String signature;
    private String downUrl;

    public String getTransactionId() {
        return transactionId;
    }

    public String getAccount() {
        return account;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getProvCode() {
        return provCode;
    }

    public String getSignature() {
        return signature;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
