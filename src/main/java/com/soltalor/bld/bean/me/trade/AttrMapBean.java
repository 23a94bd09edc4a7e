/*
 * Holds three fee amounts and one URL as Strings with plain accessors. Unlike the other beans it
 * does not extend BaseBean.
 */
package com.soltalor.bld.bean.me.trade;

public class AttrMapBean {

    /**
     * The fee fields are text, so sums or comparisons between them need parsing first. Any field
     * never set reads as null.
     */
    private String TRADE_TOTAL_SALE_FEE;
    private String TRADE_TOTAL_FEE;
    private String TRADE_PAY_FEE;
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
