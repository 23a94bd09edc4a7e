package com.soltalor.bld.bean;

import java.io.Serializable;

public class UrlBean extends BaseBean implements Serializable {
    private String account;
    private String url;
    private int ifSrbOpen;
    private String downUrl;

    public String getAccount() {
        return account;
    }

    public String getUrl() {
        return url;
    }

    public int getIfSrbOpen() {
        return ifSrbOpen;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
