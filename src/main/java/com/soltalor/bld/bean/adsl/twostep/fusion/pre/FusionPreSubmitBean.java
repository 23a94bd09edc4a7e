package com.soltalor.bld.bean.adsl.twostep.fusion.pre;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class FusionPreSubmitBean extends BaseBean implements Serializable {
    private String TRADE_NO;

    public String getTRADE_NO() {
        return TRADE_NO;
    }
}
