package com.melvera.driver.idcard;

import com.melvera.driver.Result;

import java.io.Serializable;

/**
 * An ID card as a reader returns it. result tells whether the read succeeded; a failed card
 * carries only the message (see failure).
 */
public class IdCard implements Serializable {
    private String name;
    private String cardNo;
    private String sex;
    private String ethnicity;
    private String birth;
    private String period;
    private String authority;
    private String address;
    private byte[] avatar;
    private String dn;
    private String uuid;
    private String timeTag;
    private String signStr;
    private String type;
    private String enName;
    private String numberOfIssue;
    private String passNumber;
    private Result<?> result;

    public static IdCard failure(String errorMsg) {
        IdCard card = new IdCard();
        card.result = Result.FAILURE(errorMsg);
        return card;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getEthnicity() { return ethnicity; }
    public void setEthnicity(String ethnicity) { this.ethnicity = ethnicity; }
    public String getBirth() { return birth; }
    public void setBirth(String birth) { this.birth = birth; }
    public String getPeriod() { return period; }
    public void setPeriod(String period) { this.period = period; }
    public String getAuthority() { return authority; }
    public void setAuthority(String authority) { this.authority = authority; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public byte[] getAvatar() { return avatar; }
    public void setAvatar(byte[] avatar) { this.avatar = avatar; }
    public String getDn() { return dn; }
    public void setDn(String dn) { this.dn = dn; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getTimeTag() { return timeTag; }
    public void setTimeTag(String timeTag) { this.timeTag = timeTag; }
    public String getSignStr() { return signStr; }
    public void setSignStr(String signStr) { this.signStr = signStr; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getEnName() { return enName; }
    public void setEnName(String enName) { this.enName = enName; }
    public String getNumberOfIssue() { return numberOfIssue; }
    public void setNumberOfIssue(String numberOfIssue) { this.numberOfIssue = numberOfIssue; }
    public String getPassNumber() { return passNumber; }
    public void setPassNumber(String passNumber) { this.passNumber = passNumber; }
    public Result<?> getResult() { return result; }
    public void setResult(Result<?> result) { this.result = result; }
}
