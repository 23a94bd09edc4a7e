/*
 * Holds a phone number and password behind setters and getters, for the newLogin path under the
 * base URL.
 */
package com.ct.xb.common.http.request;

public class LoginRequest extends Request {

    private String phoneNum;
    private String pwd;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * Overrides Request.getUrl to add the login path.
     */
    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/user/newLogin";
    }
}
