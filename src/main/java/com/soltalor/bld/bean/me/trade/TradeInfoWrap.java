/*
 * Wraps one TradeInfoBean in field trade, which is null until setTrade replaces it.
 */
package com.soltalor.bld.bean.me.trade;

import com.soltalor.bld.bean.BaseBean;

public class TradeInfoWrap extends BaseBean {
    private TradeInfoBean trade;

    public TradeInfoBean getTrade() {
        return trade;
    }

    public void setTrade(TradeInfoBean trade) {
        this.trade = trade;
    }
}
