/*
 * Wraps a list of ChargeBean records on top of BaseBean, with a plain getter and setter.
 */
package com.soltalor.bld.bean.wallet;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class ChargeWrap extends BaseBean {
    private List<ChargeBean> list;

    public List<ChargeBean> getList() {
        return list;
    }

    public void setList(List<ChargeBean> list) {
        this.list = list;
    }
}
