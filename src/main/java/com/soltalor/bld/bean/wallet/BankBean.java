/*
 * Holds one bank record as string fields: codes, name, logo, creation data and a disabled flag,
 * plus card number, card holder and opening bank. It has no logic beyond the accessors except
 * toString, which yields the bank name or an empty string, so a list of these beans can be shown
 * by name.
 */
package com.soltalor.bld.bean.wallet;

import android.text.TextUtils;

import com.soltalor.bld.bean.BaseBean;

/**
 * Every field is a String, including ID, whereas ContractProductBean keeps its ID as an int.
 */
public class BankBean extends BaseBean{
    private String ID;
    private String BANK_CODE;
    private String BANK_NAME;
    private String BANK_LOGO;
    private String CREATE_PERSON;
    /**
     * Kept as a raw string. No date parsing or formatting is done here.
     */
    private String CREATE_DATE;
    /**
     * Kept as a string, with no conversion to a boolean here, so callers compare the value
     * themselves.
     */
    private String DISABLED;
    private String CARD_NO;
    private String CARD_HOLDER;
    private String OPEN_BANK;

    /**
     * Maps a null or empty BANK_NAME to "", so this never returns null and concatenation never
     * shows "null" for a bank without a name.
     */
    @Override
    public String toString() {
        return TextUtils.isEmpty(BANK_NAME)?"":BANK_NAME;
    }

    public String getOPEN_BANK() {
        return OPEN_BANK;
    }

    public void setOPEN_BANK(String OPEN_BANK) {
        this.OPEN_BANK = OPEN_BANK;
    }

    public String getCARD_NO() {
        return CARD_NO;
    }

    public void setCARD_NO(String CARD_NO) {
        this.CARD_NO = CARD_NO;
    }

    public String getCARD_HOLDER() {
        return CARD_HOLDER;
    }

    public void setCARD_HOLDER(String CARD_HOLDER) {
        this.CARD_HOLDER = CARD_HOLDER;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBANK_CODE() {
        return BANK_CODE;
    }

    public void setBANK_CODE(String BANK_CODE) {
        this.BANK_CODE = BANK_CODE;
    }

    public String getBANK_LOGO() {
        return BANK_LOGO;
    }

    public void setBANK_LOGO(String BANK_LOGO) {
        this.BANK_LOGO = BANK_LOGO;
    }

    public String getBANK_NAME() {
        return BANK_NAME;
    }

    public void setBANK_NAME(String BANK_NAME) {
        this.BANK_NAME = BANK_NAME;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getCREATE_PERSON() {
        return CREATE_PERSON;
    }

    public void setCREATE_PERSON(String CREATE_PERSON) {
        this.CREATE_PERSON = CREATE_PERSON;
    }

    public String getDISABLED() {
        return DISABLED;
    }

    public void setDISABLED(String DISABLED) {
        this.DISABLED = DISABLED;
    }
}
