package com.soltalor.bld.bean;

import java.io.Serializable;

public class Id10085Bean implements Serializable {
    private String account;
    private String name;
    private String cardNo;
    private String srbTransactionId;
    private int ifSrbOpen;
    private String address;
    private String gender;
    private String nation;
    private String birth;
    private String signer;
    private String period;

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setSrbTransactionId(String srbTransactionId) {
        this.srbTransactionId = srbTransactionId;
    }

    public void setIfSrbOpen(int ifSrbOpen) {
        this.ifSrbOpen = ifSrbOpen;
    }

    public String getSrbTransactionId() {
        return srbTransactionId;
    }

    public int getIfSrbOpen() {
        return ifSrbOpen;
    }

    public String getAddress() {
        return address;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getBirth() {
        return birth;
    }

    public String getSigner() {
        return signer;
    }

    public String getPeriod() {
        return period;
    }
}
