/*
 * Bundles a BankCardBean with a bank logo, a fee amount and a transaction number, the last three
 * as strings. The whole object is Serializable.
 */
package com.soltalor.bld.bean.wallet;

import java.io.Serializable;
import com.soltalor.bld.bean.BaseBean;

public class ChargeOffBean extends BaseBean implements Serializable {
    /**
     * Stays null until setBANK_CARD is called, so check it before reading card fields through it.
     */
    private BankCardBean BANK_CARD;
    private String BANK_LOGO;
    private String PAY_FEE;
    private String TRANSACTION_NO;

    public BankCardBean getBANK_CARD() {
        return BANK_CARD;
    }

    public void setBANK_CARD(BankCardBean BANK_CARD) {
        this.BANK_CARD = BANK_CARD;
    }

    public String getBANK_LOGO() {
        return BANK_LOGO;
    }

    public void setBANK_LOGO(String BANK_LOGO) {
        this.BANK_LOGO = BANK_LOGO;
    }

    public String getPAY_FEE() {
        return PAY_FEE;
    }

    public void setPAY_FEE(String PAY_FEE) {
        this.PAY_FEE = PAY_FEE;
    }

    public String getTRANSACTION_NO() {
        return TRANSACTION_NO;
    }

    public void setTRANSACTION_NO(String TRANSACTION_NO) {
        this.TRANSACTION_NO = TRANSACTION_NO;
    }
}
