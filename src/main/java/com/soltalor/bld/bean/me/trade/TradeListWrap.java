/*
 * Extends BaseBean to carry TradeListBean rows; the list stays null until setList stores the
 * caller's reference.
 */
package com.soltalor.bld.bean.me.trade;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class TradeListWrap extends BaseBean {

    private List<TradeListBean> list;

    public List<TradeListBean> getList() {
        return list;
    }

    public void setList(List<TradeListBean> list) {
        this.list = list;
    }
}
