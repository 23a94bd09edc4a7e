package com.soltalor.bld.bean.jd;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class JFKWithNumTradeBean extends BaseBean implements Serializable {
    public String TRADE_NO;

    public String getTRADE_NO() {
        return TRADE_NO;
    }
}
