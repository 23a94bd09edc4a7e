/*
 * Holds four String properties for a payment QR code record: ALI_APY_ACCOUNT, a file id, a pay fee
 * and a transaction number. Plain accessors store and return each one unchanged. It repeats the
 * three fields of the charge-off bean and adds the account field.
 */
package com.soltalor.bld.bean.z;

import com.soltalor.bld.bean.BaseBean;

public class PayQrcodeBean extends BaseBean {

    private String ALI_APY_ACCOUNT;
    private String FILE_ID;
    private String PAY_FEE;
    private String TRANSACTION_NO;

    public String getALI_APY_ACCOUNT() {
        return ALI_APY_ACCOUNT;
    }

    public void setALI_APY_ACCOUNT(String ALI_APY_ACCOUNT) {
        this.ALI_APY_ACCOUNT = ALI_APY_ACCOUNT;
    }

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
