/*
 * Holds one wallet transaction record as nineteen string fields: payment and transaction numbers,
 * source and target account codes, amounts, time, type, status, and person and department codes.
 * Amounts and times are kept as strings with no numeric or date parsing. Several values have a
 * separate display-form sibling with its own setter. ChargeWrap carries a list of these beans.
 */
package com.soltalor.bld.bean.wallet;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class ChargeBean extends BaseBean implements Serializable {
    private String PAYMENT_NO;
    /**
     * TRANSACTION_TIME and TRANSACTION_TIME_STR are separate strings, and setting one leaves the
     * other unchanged.
     */
    private String TRANSACTION_TIME;
    private String ACCT_CODE;
    /**
     * PAY_FEE_CASH and PAY_FEE_CASH_STR are independent. No arithmetic or formatting links them
     * here, so code that shows an amount must read whichever one was set.
     */
    private String PAY_FEE_CASH;
    private String TRANSACTION_NO;
    private String REMARK;
    /**
     * Amount string kept apart from PAY_FEE_CASH. Nothing here computes one from the other, and
     * the accessor names keep this field's spelling.
     */
    private String REALY_FEE_CASH;
    private String TRANSACTION_TYPE;
    /**
     * Raw status value. STATUS_NAME is set on its own, so the two can disagree if only one is
     * updated.
     */
    private String STATUS;
    private String TRANSACTION_PERSON;
    private String PAY_FEE_CASH_STR;
    private String TRANSACTION_TIME_STR;
    /**
     * Separate from ACCT_CODE. The bean does not check that the two differ or that either is
     * present.
     */
    private String TARGET_ACCT_CODE;
    private String DEPART_CODE;
    private String TRANSACTION_TYPE_NAME;
    private String STATUS_NAME;
    private String PERSON_CODE;
    private String ID;
    /**
     * Kept as a string, with no parsing, like the other amount fields.
     */
    private String PAY_FEE_ACTIVITY;

    public String getACCT_CODE() {
        return ACCT_CODE;
    }

    public void setACCT_CODE(String ACCT_CODE) {
        this.ACCT_CODE = ACCT_CODE;
    }

    public String getDEPART_CODE() {
        return DEPART_CODE;
    }

    public void setDEPART_CODE(String DEPART_CODE) {
        this.DEPART_CODE = DEPART_CODE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPAYMENT_NO() {
        return PAYMENT_NO;
    }

    public void setPAYMENT_NO(String PAYMENT_NO) {
        this.PAYMENT_NO = PAYMENT_NO;
    }

    public String getPAY_FEE_ACTIVITY() {
        return PAY_FEE_ACTIVITY;
    }

    public void setPAY_FEE_ACTIVITY(String PAY_FEE_ACTIVITY) {
        this.PAY_FEE_ACTIVITY = PAY_FEE_ACTIVITY;
    }

    public String getPAY_FEE_CASH() {
        return PAY_FEE_CASH;
    }

    public void setPAY_FEE_CASH(String PAY_FEE_CASH) {
        this.PAY_FEE_CASH = PAY_FEE_CASH;
    }

    public String getPAY_FEE_CASH_STR() {
        return PAY_FEE_CASH_STR;
    }

    public void setPAY_FEE_CASH_STR(String PAY_FEE_CASH_STR) {
        this.PAY_FEE_CASH_STR = PAY_FEE_CASH_STR;
    }

    public String getPERSON_CODE() {
        return PERSON_CODE;
    }

    public void setPERSON_CODE(String PERSON_CODE) {
        this.PERSON_CODE = PERSON_CODE;
    }

    public String getREALY_FEE_CASH() {
        return REALY_FEE_CASH;
    }

    public void setREALY_FEE_CASH(String REALY_FEE_CASH) {
        this.REALY_FEE_CASH = REALY_FEE_CASH;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getSTATUS_NAME() {
        return STATUS_NAME;
    }

    public void setSTATUS_NAME(String STATUS_NAME) {
        this.STATUS_NAME = STATUS_NAME;
    }

    public String getTARGET_ACCT_CODE() {
        return TARGET_ACCT_CODE;
    }

    public void setTARGET_ACCT_CODE(String TARGET_ACCT_CODE) {
        this.TARGET_ACCT_CODE = TARGET_ACCT_CODE;
    }

    public String getTRANSACTION_NO() {
        return TRANSACTION_NO;
    }

    public void setTRANSACTION_NO(String TRANSACTION_NO) {
        this.TRANSACTION_NO = TRANSACTION_NO;
    }

    public String getTRANSACTION_PERSON() {
        return TRANSACTION_PERSON;
    }

    public void setTRANSACTION_PERSON(String TRANSACTION_PERSON) {
        this.TRANSACTION_PERSON = TRANSACTION_PERSON;
    }

    public String getTRANSACTION_TIME() {
        return TRANSACTION_TIME;
    }

    public void setTRANSACTION_TIME(String TRANSACTION_TIME) {
        this.TRANSACTION_TIME = TRANSACTION_TIME;
    }

    public String getTRANSACTION_TIME_STR() {
        return TRANSACTION_TIME_STR;
    }

    public void setTRANSACTION_TIME_STR(String TRANSACTION_TIME_STR) {
        this.TRANSACTION_TIME_STR = TRANSACTION_TIME_STR;
    }

    public String getTRANSACTION_TYPE() {
        return TRANSACTION_TYPE;
    }

    public void setTRANSACTION_TYPE(String TRANSACTION_TYPE) {
        this.TRANSACTION_TYPE = TRANSACTION_TYPE;
    }

    public String getTRANSACTION_TYPE_NAME() {
        return TRANSACTION_TYPE_NAME;
    }

    public void setTRANSACTION_TYPE_NAME(String TRANSACTION_TYPE_NAME) {
        this.TRANSACTION_TYPE_NAME = TRANSACTION_TYPE_NAME;
    }
}
