package com.soltalor.bld.bean.test;

import java.io.Serializable;

public class TestGroup implements Serializable {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
