/*
 * Carries a user's phone number and a superior user's phone number for the /cpt/user/confirm path
 * under the base URL.
 */
package com.ct.xb.common.http.request;

public class ConfirmRequest extends Request {

    private String phoneNum;
    private String superiorUserPhoneNum;

    /**
     * Appends the path to Request's base URL.
     */
    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/user/confirm";
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSuperiorUserPhoneNum(String superiorUserPhoneNum) {
        this.superiorUserPhoneNum = superiorUserPhoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSuperiorUserPhoneNum() {
        return superiorUserPhoneNum;
    }
}
