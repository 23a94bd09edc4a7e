package com.soltalor.bld.bean.home.common;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ProductWrap extends BaseBean implements Serializable {
    private List<ProductBean> list;

    public List<ProductBean> getList() {
        return list;
    }
}
