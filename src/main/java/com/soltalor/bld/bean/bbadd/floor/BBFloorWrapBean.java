package com.soltalor.bld.bean.bbadd.floor;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BBFloorWrapBean extends BaseBean implements Serializable {
    private List<BBFloorBean> bbFloorBean;

    public List<BBFloorBean> getBbFloorBean() {
        return bbFloorBean;
    }
}
