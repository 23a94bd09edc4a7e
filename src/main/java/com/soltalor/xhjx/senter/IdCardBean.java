package com.soltalor.xhjx.senter;

import cn.com.ralvivan.model.IdentityCardZ;

import java.io.Serializable;

/**
 * The identity card read by a reader or typed in: the fields printed on the card, its photo and
 * the reader it came from.
 */
public class IdCardBean implements Serializable {
    private String name;
    private String sex;
    private String ethnicity;
    private String birth;
    private String address;
    private String cardNo;
    private String authority;
    private String period;
    private byte[] avatar;
    private byte[] picwlt;
    private String dn;
    private String SAMID;
    private String key;
    private String deviceMac;
    /** "1" when the card was read by a reader, "0" when it was typed in. */
    private String ifReadCard;

    public IdCardBean() {
    }

    public IdCardBean(String name, String cardNo) {
        this.name = name;
        this.cardNo = cardNo;
        this.ifReadCard = "0";
    }

    public IdCardBean(IdentityCardZ card) {
        this.name = card.name;
        this.sex = card.gender;
        this.ethnicity = card.ethnicity;
        this.birth = card.birth;
        this.address = card.address;
        this.cardNo = card.cardNo;
        this.authority = card.authority;
        this.period = card.period;
        this.avatar = card.avatar;
        this.dn = card.Uuid;
        this.ifReadCard = "1";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getBirth() {
        return birth;
    }

    public String getAddress() {
        return address;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getAuthority() {
        return authority;
    }

    public String getPeriod() {
        return period;
    }

    public byte[] getAvatar() {
        return avatar;
    }

    public byte[] getPicwlt() {
        return picwlt;
    }

    public String getDn() {
        return dn;
    }

    public String getSAMID() {
        return SAMID;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getIfReadCard() {
        return ifReadCard;
    }
}
