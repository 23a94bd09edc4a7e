package com.soltalor.bld.bean.adsl.twostep.presubmit;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class SinglePreTradeBean extends BaseBean implements Serializable {
    private String TRADE_NO;

    public String getTRADE_NO() {
        return TRADE_NO;
    }
}
