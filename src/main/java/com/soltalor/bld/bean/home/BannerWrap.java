package com.soltalor.bld.bean.home;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BannerWrap extends BaseBean implements Serializable {
    private List<BannerBean> list;

    public List<BannerBean> getList() {
        return list;
    }
}
