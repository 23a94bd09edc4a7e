/*
 * Holds an amount string and its display text read from a string map, and converts the amount to a
 * double scaled by 100, counting a null or empty amount as zero.
 */
package com.soltalor.bld.bean.home.charge;

import com.raldazo.jnlibs.bean.JnXmlBean;

import java.util.HashMap;

public class AmountBean implements JnXmlBean {

    private String amount;
    private String amountText;

    public String getAmount() {
        return amount;
    }

    /**
     * Writes "0" back into amount when it is null or empty, so getAmount then returns "0". "12.5"
     * gives 1250.0, and non-numeric text throws NumberFormatException.
     */
    public double getAmountNumber() {
        if (amount == null || "".equals(amount)) {
            amount = "0";
        }
        return Double.parseDouble(amount) * 100d;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountText() {
        return amountText;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    @Override
    public void decodeMap(HashMap<String, String> xmlMap) {
        amount = xmlMap.get("amount");
        amountText = xmlMap.get("amountText");
    }

}
