package com.soltalor.bld.bean.bbadd.zone;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BBZoneWrapBean extends BaseBean implements Serializable {
    private List<BBZoneBean> bbZoneBean;

    public List<BBZoneBean> getBbZoneBean() {
        return bbZoneBean;
    }
}
