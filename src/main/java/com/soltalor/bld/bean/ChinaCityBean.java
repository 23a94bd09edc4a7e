package com.soltalor.bld.bean;

import java.io.Serializable;

public class ChinaCityBean implements Serializable {
    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
