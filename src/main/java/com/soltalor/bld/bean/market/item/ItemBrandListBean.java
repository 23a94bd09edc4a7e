/*
 * Adds a list of ItemBrandBean entries to BaseBean; getList returns null until setList is called.
 */
package com.soltalor.bld.bean.market.item;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

/**
 * 品牌列表响应封装bean
 */

public class ItemBrandListBean extends BaseBean{

        private List<ItemBrandBean> list;

    public List<ItemBrandBean> getList() {
        return list;
    }

    public void setList(List<ItemBrandBean> list) {
        this.list = list;
    }
}
