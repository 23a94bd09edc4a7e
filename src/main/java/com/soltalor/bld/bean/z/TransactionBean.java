/*
 * Holds one transaction record as plain mutable fields, with a getter and a setter per field. It
 * is the payload that TransactionCreateBean carries. It computes, checks and sets nothing beyond
 * Java's own zero and null defaults.
 */
package com.soltalor.bld.bean.z;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so Java serialization derives one
 * from the class structure. Adding, removing or retyping a field changes that value. Instances
 * serialized before such a change then fail to load with InvalidClassException.
 */
public class TransactionBean implements Serializable {
    private String ACCT_CODE;
    private String DEPART_CODE;
    private int ID;
    private String PAYMENT_NO;
    /**
     * PAY_FEE_ACTIVITY, PAY_FEE_CASH and REALY_FEE_CASH are three independent ints that are 0 by
     * default. None is computed from the others; for example, setting PAY_FEE_CASH to 100 leaves
     * REALY_FEE_CASH at 0 until it is set.
     */
    private int PAY_FEE_ACTIVITY;
    private int PAY_FEE_CASH;
    private String PERSON_CODE;
    private int REALY_FEE_CASH;
    private String REMARK;
    private String STATUS;
    /**
     * TARGET_ACCT_CODE and ACCT_CODE are never compared, so both may be null or equal.
     */
    private String TARGET_ACCT_CODE;
    /**
     * THIRD_PAY_NO, PAYMENT_NO and TRANSACTION_NO are separate strings, and the bean neither
     * generates nor checks any of them.
     */
    private String THIRD_PAY_NO;
    private String TRANSACTION_NO;
    private String TRANSACTION_PERSON;
    /**
     * A long that is 0 when unset, so a zero time cannot be told apart from a missing one.
     */
    private long TRANSACTION_TIME;
    private String TRANSACTION_TYPE;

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

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPAYMENT_NO() {
        return PAYMENT_NO;
    }

    public void setPAYMENT_NO(String PAYMENT_NO) {
        this.PAYMENT_NO = PAYMENT_NO;
    }

    public int getPAY_FEE_ACTIVITY() {
        return PAY_FEE_ACTIVITY;
    }

    public void setPAY_FEE_ACTIVITY(int PAY_FEE_ACTIVITY) {
        this.PAY_FEE_ACTIVITY = PAY_FEE_ACTIVITY;
    }

    public int getPAY_FEE_CASH() {
        return PAY_FEE_CASH;
    }

    public void setPAY_FEE_CASH(int PAY_FEE_CASH) {
        this.PAY_FEE_CASH = PAY_FEE_CASH;
    }

    public String getPERSON_CODE() {
        return PERSON_CODE;
    }

    public void setPERSON_CODE(String PERSON_CODE) {
        this.PERSON_CODE = PERSON_CODE;
    }

    public int getREALY_FEE_CASH() {
        return REALY_FEE_CASH;
    }

    public void setREALY_FEE_CASH(int REALY_FEE_CASH) {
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

    public String getTARGET_ACCT_CODE() {
        return TARGET_ACCT_CODE;
    }

    public void setTARGET_ACCT_CODE(String TARGET_ACCT_CODE) {
        this.TARGET_ACCT_CODE = TARGET_ACCT_CODE;
    }

    public String getTHIRD_PAY_NO() {
        return THIRD_PAY_NO;
    }

    public void setTHIRD_PAY_NO(String THIRD_PAY_NO) {
        this.THIRD_PAY_NO = THIRD_PAY_NO;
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

    public long getTRANSACTION_TIME() {
        return TRANSACTION_TIME;
    }

    public void setTRANSACTION_TIME(long TRANSACTION_TIME) {
        this.TRANSACTION_TIME = TRANSACTION_TIME;
    }

    public String getTRANSACTION_TYPE() {
        return TRANSACTION_TYPE;
    }

    public void setTRANSACTION_TYPE(String TRANSACTION_TYPE) {
        this.TRANSACTION_TYPE = TRANSACTION_TYPE;
    }
}
