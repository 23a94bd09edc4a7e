package com.soltalor.bld.bean.bbadd.region;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class BBRegionWrapBean extends BaseBean implements Serializable {
    private BBRegionBean bbRegionBean;

    public BBRegionBean getBbRegionBean() {
        return bbRegionBean;
    }
}
