/*
 * Carries one wallet transaction record as String properties, each with a plain getter and setter.
 * It extends BaseBean and implements Serializable so instances can be written with Java
 * serialization. Amounts come in three groups, before-balance, payment and after-balance, and each
 * group splits into total, activity and cash parts. All of them are text, and no method here
 * computes or checks one from another.
 */
package com.soltalor.bld.bean.wallet;

import java.io.Serializable;
import com.soltalor.bld.bean.BaseBean;

/**
 * Every field declared here is a String, which is itself Serializable, so default serialization
 * covers them without custom read or write methods.
 */
public class TransactionBean extends BaseBean implements Serializable {


    private String ACCT_CODE;
    /**
     * Balances stay as Strings, so any arithmetic on them needs parsing by the caller, and a null
     * or non-numeric value fails at that point rather than here.
     */
    private String AFT_BALANCE;
    private String AFT_BALANCE_ACTIVITY;
    private String AFT_BALANCE_CASH;
    private String DEPOSIT_CODE;
    private String FEE_ITEM_CODE;
    private String PAY;
    private String PAY_ACTIVITY;
    private String PAY_CASH;
    /**
     * The before-balance fields mirror the after-balance split into total, activity and cash
     * parts, and each is set independently.
     */
    private String PRE_BALANCE;
    private String PRE_BALANCE_ACTIVITY;
    private String PRE_BALANCE_CASH;
    private String REMARK;
    private String TRANSACTION_NO;
    /**
     * The transaction time arrives as already formatted text, and UPDATE_TIME is also a String, so
     * neither can be compared as a date without parsing.
     */
    private String TRANSACTION_TIME_STR;
    private String TRANSACTION_TYPE_NAME;
    private String UPDATE_TIME;

    public String getACCT_CODE() {
        return ACCT_CODE;
    }

    public void setACCT_CODE(String ACCT_CODE) {
        this.ACCT_CODE = ACCT_CODE;
    }

    public String getAFT_BALANCE() {
        return AFT_BALANCE;
    }

    public void setAFT_BALANCE(String AFT_BALANCE) {
        this.AFT_BALANCE = AFT_BALANCE;
    }

    public String getAFT_BALANCE_ACTIVITY() {
        return AFT_BALANCE_ACTIVITY;
    }

    public void setAFT_BALANCE_ACTIVITY(String AFT_BALANCE_ACTIVITY) {
        this.AFT_BALANCE_ACTIVITY = AFT_BALANCE_ACTIVITY;
    }

    public String getAFT_BALANCE_CASH() {
        return AFT_BALANCE_CASH;
    }

    public void setAFT_BALANCE_CASH(String AFT_BALANCE_CASH) {
        this.AFT_BALANCE_CASH = AFT_BALANCE_CASH;
    }

    public String getDEPOSIT_CODE() {
        return DEPOSIT_CODE;
    }

    public void setDEPOSIT_CODE(String DEPOSIT_CODE) {
        this.DEPOSIT_CODE = DEPOSIT_CODE;
    }

    public String getFEE_ITEM_CODE() {
        return FEE_ITEM_CODE;
    }

    public void setFEE_ITEM_CODE(String FEE_ITEM_CODE) {
        this.FEE_ITEM_CODE = FEE_ITEM_CODE;
    }

    public String getPAY() {
        return PAY;
    }

    public void setPAY(String PAY) {
        this.PAY = PAY;
    }

    public String getPAY_ACTIVITY() {
        return PAY_ACTIVITY;
    }

    public void setPAY_ACTIVITY(String PAY_ACTIVITY) {
        this.PAY_ACTIVITY = PAY_ACTIVITY;
    }

    public String getPAY_CASH() {
        return PAY_CASH;
    }

    public void setPAY_CASH(String PAY_CASH) {
        this.PAY_CASH = PAY_CASH;
    }

    public String getPRE_BALANCE() {
        return PRE_BALANCE;
    }

    public void setPRE_BALANCE(String PRE_BALANCE) {
        this.PRE_BALANCE = PRE_BALANCE;
    }

    public String getPRE_BALANCE_ACTIVITY() {
        return PRE_BALANCE_ACTIVITY;
    }

    public void setPRE_BALANCE_ACTIVITY(String PRE_BALANCE_ACTIVITY) {
        this.PRE_BALANCE_ACTIVITY = PRE_BALANCE_ACTIVITY;
    }

    public String getPRE_BALANCE_CASH() {
        return PRE_BALANCE_CASH;
    }

    public void setPRE_BALANCE_CASH(String PRE_BALANCE_CASH) {
        this.PRE_BALANCE_CASH = PRE_BALANCE_CASH;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getTRANSACTION_NO() {
        return TRANSACTION_NO;
    }

    public void setTRANSACTION_NO(String TRANSACTION_NO) {
        this.TRANSACTION_NO = TRANSACTION_NO;
    }

    public String getTRANSACTION_TIME_STR() {
        return TRANSACTION_TIME_STR;
    }

    public void setTRANSACTION_TIME_STR(String TRANSACTION_TIME_STR) {
        this.TRANSACTION_TIME_STR = TRANSACTION_TIME_STR;
    }

    public String getTRANSACTION_TYPE_NAME() {
        return TRANSACTION_TYPE_NAME;
    }

    public void setTRANSACTION_TYPE_NAME(String TRANSACTION_TYPE_NAME) {
        this.TRANSACTION_TYPE_NAME = TRANSACTION_TYPE_NAME;
    }

    public String getUPDATE_TIME() {
        return UPDATE_TIME;
    }

    public void setUPDATE_TIME(String UPDATE_TIME) {
        this.UPDATE_TIME = UPDATE_TIME;
    }

    /**
     * Reads a field declared below; Java allows this because field position inside a class has no
     * effect on access from methods.
     */
    public String getSERIAL_NUMBER() {
        return SERIAL_NUMBER;
    }

    public void setSERIAL_NUMBER(String SERIAL_NUMBER) {
        this.SERIAL_NUMBER = SERIAL_NUMBER;
    }

    /**
     * Declared last but initialised to null like every other field, and it is serialized along
     * with them.
     */
    private String SERIAL_NUMBER;

}
