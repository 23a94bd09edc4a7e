package com.soltalor.bld.bean.z;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class BuyTradeBean extends BaseBean implements Serializable {
    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }
}
