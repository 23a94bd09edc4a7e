/*
 * Holds a trade count and a finished-trade count as text, both set through the one constructor and
 * replaceable through the setters.
 */
package com.soltalor.bld.bean;

public class TradeCountBean extends BaseBean {

    public TradeCountBean (String trade_count,String finish_count) {
        this.TRADE_COUNT = trade_count;
        this.TRADE_FINISH_COUNT = finish_count;
    }

    /**
     * Stored as strings, so nothing here parses or checks them; null arguments stay null.
     */
    private String TRADE_COUNT;
    private String TRADE_FINISH_COUNT;

    public String getTRADE_COUNT() {
        return TRADE_COUNT;
    }

    public void setTRADE_COUNT(String TRADE_COUNT) {
        this.TRADE_COUNT = TRADE_COUNT;
    }

    public String getTRADE_FINISH_COUNT() {
        return TRADE_FINISH_COUNT;
    }

    public void setTRADE_FINISH_COUNT(String TRADE_FINISH_COUNT) {
        this.TRADE_FINISH_COUNT = TRADE_FINISH_COUNT;
    }
}
