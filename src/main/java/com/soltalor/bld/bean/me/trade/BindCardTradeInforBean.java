package com.soltalor.bld.bean.me.trade;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class BindCardTradeInforBean extends BaseBean implements Serializable {
    private TradeBean trade;

    public TradeBean getTrade() {
        return trade;
    }

    public static class TradeBean implements Serializable {
        private String TRADE_NO;

        public String getTRADE_NO() {
            return TRADE_NO;
        }
    }
}
