package com.soltalor.bld.bean.test;

import java.io.Serializable;

public class TestChild implements Serializable {
    private String childName;

    public String getChildName() {
        return childName;
    }
}
