package com.soltalor.bld.bean.adsl.fusion.num;

import java.io.Serializable;

public class NumBean implements Serializable {
    private String type;
    private String num;

    public NumBean() {
    }

    public NumBean(String num, String type) {
        this.num = num;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getNum() {
        return num;
    }
}
