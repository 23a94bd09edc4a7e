package com.soltalor.bld.bean.traffic;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class TrafficTradeBean extends BaseBean implements Serializable {
    private String TRADE_NO;

    public String getTRADE_NO() {
        return TRADE_NO;
    }
}
