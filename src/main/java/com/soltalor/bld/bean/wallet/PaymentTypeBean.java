/*
 * Holds one payment-type record as seven String properties, each stored and returned unchanged by
 * a plain getter and setter, with no validation or conversion. It extends BaseBean, and because no
 * property is read from another, they can be set in any order.
 */
package com.soltalor.bld.bean.wallet;

import com.soltalor.bld.bean.BaseBean;

public class PaymentTypeBean extends BaseBean {

    private String CREATE_DATE;
    /**
     * DISABLED and FEE_RATE are kept as text, so any flag or numeric meaning has to be parsed by
     * the caller.
     */
    private String DISABLED;
    private String FEE_RATE;
    private String ID;
    private String PAYMENT_NAME;
    private String PAYMENT_NO;
    private String PAYMENT_TYPE;

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getDISABLED() {
        return DISABLED;
    }

    public void setDISABLED(String DISABLED) {
        this.DISABLED = DISABLED;
    }

    public String getFEE_RATE() {
        return FEE_RATE;
    }

    public void setFEE_RATE(String FEE_RATE) {
        this.FEE_RATE = FEE_RATE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPAYMENT_NAME() {
        return PAYMENT_NAME;
    }

    public void setPAYMENT_NAME(String PAYMENT_NAME) {
        this.PAYMENT_NAME = PAYMENT_NAME;
    }

    public String getPAYMENT_NO() {
        return PAYMENT_NO;
    }

    public void setPAYMENT_NO(String PAYMENT_NO) {
        this.PAYMENT_NO = PAYMENT_NO;
    }

    public String getPAYMENT_TYPE() {
        return PAYMENT_TYPE;
    }

    public void setPAYMENT_TYPE(String PAYMENT_TYPE) {
        this.PAYMENT_TYPE = PAYMENT_TYPE;
    }
}
