package com.ct.xb.common.mode;

/**
 * The logged-in user, kept as JSON in the preferences.
 */
public class LoginUserInfo {
    private String userName;
    private String phone;
    private String status;
    private String jobNum;
    private String cityId;

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }
}
