/*
 * Registration data for the register path: phone number, verification code, user name, city id,
 * job number and password. Each is stored as a string behind a setter and a getter, with no
 * checks.
 */
package com.ct.xb.common.http.request;

public class RegisterRequest extends Request  {

    private String verificationCode;
    private String phoneNum;

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * Declared after the verificationCode accessors; field order in Java does not change how these
     * are set or read.
     */
    private String userName;
    private String cityId;
    private String jobNum;
    private String pwd;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getUserName() {
        return userName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getJobNum() {
        return jobNum;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * Appends /cpt/user/register to the base URL.
     */
    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/user/register";
    }
}
