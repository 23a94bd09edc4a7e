/*
 * Holds three String properties for a charge-off record: a file id, a pay fee and a transaction
 * number. Plain accessors store and return each one unchanged, and PAY_FEE stays text for the
 * caller to parse.
 */
package com.soltalor.bld.bean.wallet;

import com.soltalor.bld.bean.BaseBean;

public class WxChargeOffBean extends BaseBean {


    private String FILE_ID;
    private String PAY_FEE;
    private String TRANSACTION_NO;

    public String getFILE_ID() {
        return FILE_ID;
    }

    public void setFILE_ID(String FILE_ID) {
        this.FILE_ID = FILE_ID;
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
