/*
 * Holds one bank card record as twenty string fields with plain accessors and no derived logic.
 * Several values come in pairs: CREATE_DATE with CREATE_DATE_STR, UPDATE_DATE with
 * UPDATE_DATE_STR, DISABLED with DISABLED_NAME, and IF_DEFAULT with IF_DEFAULT_NAME. Each member
 * of a pair has its own setter, so nothing here keeps a pair consistent. ChargeOffBean embeds an
 * instance in its BANK_CARD field.
 */
package com.soltalor.bld.bean.wallet;

import com.soltalor.bld.bean.BaseBean;

/**
 * ChargeOffBean is Serializable and holds this class in BANK_CARD, so serializing a ChargeOffBean
 * with a card set succeeds only if this class is serializable, which here can come only through
 * BaseBean.
 */
public class BankCardBean extends BaseBean {
    private String CARD_HOLDER;
    /**
     * Raw date string. Its CREATE_DATE_STR sibling is set separately, and neither is parsed or
     * derived from the other here.
     */
    private String CREATE_DATE;
    private String BANK_NAME;
    private String UPDATE_DATE;
    /**
     * Stored exactly as given, with no masking or formatting, so any display formatting must
     * happen in the caller.
     */
    private String CARD_NO;
    private String BANK_CARD_CODE;
    private String ID;
    private String BANK_CARD_KIND;
    /**
     * Set independently of DISABLED, so updating one does not update the other.
     */
    private String DISABLED_NAME;
    private String CREATE_PERSON;
    private String DISABLED;
    private String OPEN_BANK;
    private String CREATE_DATE_STR;
    private String UPDATE_DATE_STR;
    private String CREATE_DEPART;
    private String REMARK;
    private String UPDATE_PERSON;
    private String BANK_CODE;
    /**
     * Set independently of IF_DEFAULT, so changing which card is default requires setting both.
     */
    private String IF_DEFAULT_NAME;
    /**
     * Kept as a string with no boolean conversion here, so callers compare the value themselves.
     */
    private String IF_DEFAULT;

    public String getBANK_CARD_CODE() {
        return BANK_CARD_CODE;
    }

    public void setBANK_CARD_CODE(String BANK_CARD_CODE) {
        this.BANK_CARD_CODE = BANK_CARD_CODE;
    }

    public String getBANK_CARD_KIND() {
        return BANK_CARD_KIND;
    }

    public void setBANK_CARD_KIND(String BANK_CARD_KIND) {
        this.BANK_CARD_KIND = BANK_CARD_KIND;
    }

    public String getBANK_CODE() {
        return BANK_CODE;
    }

    public void setBANK_CODE(String BANK_CODE) {
        this.BANK_CODE = BANK_CODE;
    }

    public String getBANK_NAME() {
        return BANK_NAME;
    }

    public void setBANK_NAME(String BANK_NAME) {
        this.BANK_NAME = BANK_NAME;
    }

    public String getCARD_HOLDER() {
        return CARD_HOLDER;
    }

    public void setCARD_HOLDER(String CARD_HOLDER) {
        this.CARD_HOLDER = CARD_HOLDER;
    }

    public String getCARD_NO() {
        return CARD_NO;
    }

    public void setCARD_NO(String CARD_NO) {
        this.CARD_NO = CARD_NO;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getCREATE_DATE_STR() {
        return CREATE_DATE_STR;
    }

    public void setCREATE_DATE_STR(String CREATE_DATE_STR) {
        this.CREATE_DATE_STR = CREATE_DATE_STR;
    }

    public String getCREATE_DEPART() {
        return CREATE_DEPART;
    }

    public void setCREATE_DEPART(String CREATE_DEPART) {
        this.CREATE_DEPART = CREATE_DEPART;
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

    public String getDISABLED_NAME() {
        return DISABLED_NAME;
    }

    public void setDISABLED_NAME(String DISABLED_NAME) {
        this.DISABLED_NAME = DISABLED_NAME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIF_DEFAULT() {
        return IF_DEFAULT;
    }

    public void setIF_DEFAULT(String IF_DEFAULT) {
        this.IF_DEFAULT = IF_DEFAULT;
    }

    public String getIF_DEFAULT_NAME() {
        return IF_DEFAULT_NAME;
    }

    public void setIF_DEFAULT_NAME(String IF_DEFAULT_NAME) {
        this.IF_DEFAULT_NAME = IF_DEFAULT_NAME;
    }

    public String getOPEN_BANK() {
        return OPEN_BANK;
    }

    public void setOPEN_BANK(String OPEN_BANK) {
        this.OPEN_BANK = OPEN_BANK;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getUPDATE_DATE() {
        return UPDATE_DATE;
    }

    public void setUPDATE_DATE(String UPDATE_DATE) {
        this.UPDATE_DATE = UPDATE_DATE;
    }

    public String getUPDATE_DATE_STR() {
        return UPDATE_DATE_STR;
    }

    public void setUPDATE_DATE_STR(String UPDATE_DATE_STR) {
        this.UPDATE_DATE_STR = UPDATE_DATE_STR;
    }

    public String getUPDATE_PERSON() {
        return UPDATE_PERSON;
    }

    public void setUPDATE_PERSON(String UPDATE_PERSON) {
        this.UPDATE_PERSON = UPDATE_PERSON;
    }
}
