package com.soltalor.bld.bean.me;

/**
 * The logged-in user.
 */
public class UserBean {
    private String userCode;
    private String userLoginName;
    private String userRealName;
    private String provinceCode;

    public String getUserCode() {
        return userCode;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }
}
