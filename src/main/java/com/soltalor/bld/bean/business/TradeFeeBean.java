package com.soltalor.bld.bean.business;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class TradeFeeBean extends BaseBean implements Serializable {
    private String payFee;

    public String getPayFee() {
        return payFee;
    }
}
