package com.soltalor.bld.bean;

import java.io.Serializable;

public class IdKeyUrlBean extends BaseBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
