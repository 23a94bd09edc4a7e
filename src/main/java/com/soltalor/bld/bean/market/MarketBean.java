/*
 * Extends BaseBean with a list of MarketItemBean entries; the list is null until setList stores a
 * reference, which is not copied.
 */
package com.soltalor.bld.bean.market;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class MarketBean extends BaseBean {


    private List<MarketItemBean> list;

    public List<MarketItemBean> getList() {
        return list;
    }

    public void setList(List<MarketItemBean> list) {
        this.list = list;
    }
}
