package com.soltalor.bld.bean.z;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class SizeBean extends BaseBean implements Serializable {
    private String width;
    private String height;

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
