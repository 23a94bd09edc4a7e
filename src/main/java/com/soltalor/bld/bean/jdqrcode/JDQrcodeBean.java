package com.soltalor.bld.bean.jdqrcode;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class JDQrcodeBean extends BaseBean implements Serializable {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
