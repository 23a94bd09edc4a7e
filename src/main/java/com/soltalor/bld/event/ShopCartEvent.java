package com.soltalor.bld.event;

import com.soltalor.bld.bean.market.shopcart.ShoppingCartListBean;

import java.util.List;

/**
 * The checked items of the shopping cart.
 */
public class ShopCartEvent {
    private List<ShoppingCartListBean.ListBean> listBeans;

    public ShopCartEvent(List<ShoppingCartListBean.ListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public List<ShoppingCartListBean.ListBean> getListBeans() {
        return listBeans;
    }
}
