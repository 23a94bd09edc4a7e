/*
 * Carries one phone number for the selectSalers path under the base URL.
 */
package com.ct.xb.common.http.request;

public class SelectSalersRequest extends Request {

    private String phoneNum;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * Built on Request.getUrl, so changing URL_BASE moves this endpoint too.
     */
    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/user/selectSalers";
    }
}
