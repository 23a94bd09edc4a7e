/*
 * Holds a phone number and a verification code, each through a plain setter and getter with no
 * checks. Any reference to this class must use the name's exact spelling.
 */
package com.ct.xb.common.http.response;

public class SmsCodeResopnse {
    private String phoneNum;
    private String verificationCode;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getVerificationCode() {
        return verificationCode;
    }
}
