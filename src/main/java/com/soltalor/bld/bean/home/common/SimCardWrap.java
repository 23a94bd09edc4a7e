package com.soltalor.bld.bean.home.common;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SimCardWrap extends BaseBean implements Serializable {
    private List<SimCardBean> list;

    public List<SimCardBean> getList() {
        return list;
    }
}
