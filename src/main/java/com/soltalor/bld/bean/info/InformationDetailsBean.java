package com.soltalor.bld.bean.info;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class InformationDetailsBean extends BaseBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }
}
