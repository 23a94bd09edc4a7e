package com.soltalor.bld.bean.bbadd.address;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BBAddressWrapBean extends BaseBean implements Serializable {
    private List<BBAddressBean> bbAddressBean;

    public List<BBAddressBean> getBbAddressBean() {
        return bbAddressBean;
    }
}
