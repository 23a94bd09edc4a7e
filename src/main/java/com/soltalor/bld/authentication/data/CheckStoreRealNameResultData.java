/*
 * Holds the reply to a check of whether a store has completed real-name verification: a message, a
 * date string, two flags and a boolean data result, each kept in a plain getter and setter pair
 * with no checks.
 */
package com.soltalor.bld.authentication.data;

import com.soltalor.bld.bean.BaseBean;

/**
 * @Describe 判断商户是否实名制接口返回的数据
 */

public class CheckStoreRealNameResultData extends BaseBean {

    private String message;
    private String realDate;
    private boolean realNameConfig;
    /**
     * As primitives, this flag and realNameConfig read false until set, so an absent value looks
     * the same as a negative answer.
     */
    private boolean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRealDate() {
        return realDate;
    }

    public void setRealDate(String realDate) {
        this.realDate = realDate;
    }

    public boolean isRealNameConfig() {
        return realNameConfig;
    }

    public void setRealNameConfig(boolean realNameConfig) {
        this.realNameConfig = realNameConfig;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
