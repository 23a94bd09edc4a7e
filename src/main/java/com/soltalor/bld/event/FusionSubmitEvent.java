package com.soltalor.bld.event;

/**
 * Posted when a fusion trade is submitted, with its trade number.
 */
public class FusionSubmitEvent {
    private String tradeNo;

    public FusionSubmitEvent(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
