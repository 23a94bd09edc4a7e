package com.soltalor.bld.bean.z.store;

import java.io.Serializable;

public class ResTypeBean implements Serializable {
    private String resName;
    private String resValue;

    public ResTypeBean() {
    }

    public ResTypeBean(String resName, String resValue) {
        this.resName = resName;
        this.resValue = resValue;
    }

    @Override
    public String toString() {
        return resName;
    }

    public String getResValue() {
        return resValue;
    }
}
