/*
 * Adds a list of ItemKindBean entries to BaseBean; getList returns null until setList is called.
 */
package com.soltalor.bld.bean.market.item;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

/**
 * 商品类别列表数据
 */

public class ItemKindListBean extends BaseBean{

        private List<ItemKindBean> list;

    public List<ItemKindBean> getList() {
        return list;
    }

    public void setList(List<ItemKindBean> list) {
        this.list = list;
    }
}
