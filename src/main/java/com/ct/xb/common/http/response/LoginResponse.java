/*
 * Holds what a login returns about the user: a job number, city id, user name and superior's phone
 * number. Each private String has a setter that stores it and a getter that returns it unchanged,
 * and the class does not extend Response.
 */
package com.ct.xb.common.http.response;

public class LoginResponse {
    private String jobNum;
    private String cityId;
    private String userName;
    /**
     * Kept as a String, so a leading zero or plus sign in the number survives.
     */
    private String superiorUserPhoneNum;

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSuperiorUserPhoneNum(String superiorUserPhoneNum) {
        this.superiorUserPhoneNum = superiorUserPhoneNum;
    }

    public String getJobNum() {
        return jobNum;
    }

    public String getCityId() {
        return cityId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSuperiorUserPhoneNum() {
        return superiorUserPhoneNum;
    }
}
