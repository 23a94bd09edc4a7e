package com.soltalor.bld.bean.bbadd.unit;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BBUnitWrapBean extends BaseBean implements Serializable {
    private List<BBUnitBean> bbUnitBean;

    public List<BBUnitBean> getBbUnitBean() {
        return bbUnitBean;
    }
}
