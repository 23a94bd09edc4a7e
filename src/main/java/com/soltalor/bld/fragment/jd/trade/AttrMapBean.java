/*
 * A plain data holder for four string values: the trade total, the precise trade amount, the
 * amount actually paid and an operation URL. Amounts are kept as strings, so no numeric parsing or
 * rounding happens here. Each field stays null until its setter is called.
 */
package com.soltalor.bld.fragment.jd.trade;

public class AttrMapBean {
    // 交易总额
    private String TRADE_TOTAL_SALE_FEE;
    // 精确后的交易金额
    private String TRADE_TOTAL_FEE;
    // 实付款
    private String TRADE_PAY_FEE;
    // 操作URL
    private String ACTIVATE_URL;

    public String getTRADE_TOTAL_SALE_FEE() {
        return TRADE_TOTAL_SALE_FEE;
    }

    public void setTRADE_TOTAL_SALE_FEE(String TRADE_TOTAL_SALE_FEE) {
        this.TRADE_TOTAL_SALE_FEE = TRADE_TOTAL_SALE_FEE;
    }

    public String getTRADE_TOTAL_FEE() {
        return TRADE_TOTAL_FEE;
    }

    public void setTRADE_TOTAL_FEE(String TRADE_TOTAL_FEE) {
        this.TRADE_TOTAL_FEE = TRADE_TOTAL_FEE;
    }

    public String getTRADE_PAY_FEE() {
        return TRADE_PAY_FEE;
    }

    public void setTRADE_PAY_FEE(String TRADE_PAY_FEE) {
        this.TRADE_PAY_FEE = TRADE_PAY_FEE;
    }

    public String getACTIVATE_URL() {
        return ACTIVATE_URL;
    }

    public void setACTIVATE_URL(String ACTIVATE_URL) {
        this.ACTIVATE_URL = ACTIVATE_URL;
    }
}
