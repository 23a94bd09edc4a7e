/*
 * Carries one phone number for the /cpt/user/addSalers path appended to the base URL.
 */
package com.ct.xb.common.http.request;

public class AddSalersRequest extends Request {

    private String phoneNum;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/user/addSalers";
    }
}
