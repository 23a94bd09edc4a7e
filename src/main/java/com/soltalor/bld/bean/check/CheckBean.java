package com.soltalor.bld.bean.check;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class CheckBean extends BaseBean implements Serializable {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
