/*
 * Wraps a list of RegionBean records on top of BaseBean, and the setter keeps the caller's list
 * reference.
 */
package com.soltalor.bld.bean.z;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class RegionListBean extends BaseBean {

    private List<RegionBean> list;

    public List<RegionBean> getList() {
        return list;
    }

    public void setList(List<RegionBean> list) {
        this.list = list;
    }
}
