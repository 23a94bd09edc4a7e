package com.soltalor.bld.bean.business;

import com.soltalor.bld.bean.home.OpenBean;

import java.io.Serializable;

/**
 * The open-card order of the JD screens: an OpenBean that starts from a pre-trade.
 */
public class PreOpenBean extends OpenBean implements Serializable {
    private String tradeType;

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
