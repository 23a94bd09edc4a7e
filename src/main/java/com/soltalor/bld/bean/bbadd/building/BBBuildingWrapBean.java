package com.soltalor.bld.bean.bbadd.building;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BBBuildingWrapBean extends BaseBean implements Serializable {
    private List<BBBuildingBean> bbBuildingBean;

    public List<BBBuildingBean> getBbBuildingBean() {
        return bbBuildingBean;
    }
}
