/*
 * Describes one contract product as a flat set of upper-case fields: codes and names for region,
 * trade type and group, string and int forms of each fee, a nested attribute bean, and nested
 * create and update date beans. Apart from the accessors, three methods derive values. hasPrice
 * checks the fee string, getShowName picks the first non-empty of four description fields, and
 * getGroupTitle supplies the key that JnGroupByColHandler groups by. The class is Serializable, so
 * any bean set into ATTR_MAP, CREATE_DATE or UPDATE_DATE must also be serializable, or writing the
 * product out throws NotSerializableException.
 */
package com.soltalor.bld.bean.phone.contract_product;

import android.text.TextUtils;

import com.raldazo.jnlibs.grouper.JnGroupByColHandler;

import java.io.Serializable;

/**
 * Implementing GroupByColDataInterface lets a JnGroupByColHandler bucket products by the string
 * getGroupTitle returns, so changing that method changes how lists of products are grouped.
 */
public class ContractProductBean implements JnGroupByColHandler.GroupByColDataInterface ,Serializable{

    /**
     * Stays null until setATTR_MAP is called, so a caller must check it for null before reading
     * MOBILE_OFFER_ID through it.
     */
    private CPrdctAttrMapBean ATTR_MAP;

    private String CREATE_DEPART;
    private String DISABLED_NAME;
    /**
     * Each fee has a string form here and an int form below, and the two are set independently.
     * hasPrice reads only FEE_STR, so a product with FEE of 0 and a non-empty FEE_STR still counts
     * as priced.
     */
    private String REWARD_FEE_STR;
    private String FEE_STR;
    private String SALE_FEE_STR;
    private String TRADE_TYPE_NAME;
    private String PROVINCE_CODE;
    private String CREATE_PERSON;
    private String REMARK;
    private String CITY_CODE;
    private String STATUS;
    private String SYS_CODE_NAME;
    /**
     * PRODUCT_GROUP is the last fallback in getShowName, while GROUP_NAME, not this field, is what
     * getGroupTitle prefers.
     */
    private String PRODUCT_GROUP;
    private String PRODUCT_DESC;
    private String PRODUCT_APP_DESC;
    private String PRODUCT_CODE;
    private String EPARCHY_CODE;
    private String TRADE_TYPE;
    private String PRODUCT_NAME;
    private String EPARCHY_NAME;
    private String GROUP_NAME;
    private String PROVINCE_NAME;
    private String PRODUCT_TYPE;
    private String UPDATE_PERSON;
    private String SYS_CODE;

    /**
     * The int fields default to 0 when never set, so an unset fee or score can't be told apart
     * from a real zero.
     */
    private int ID;
    private int REWARD_FEE;
    private int FEE;
    private int SALE_FEE;
    private int SCORE;
    private int PRODUCT_ORDER;

    /**
     * Date beans are kept as nested objects, not strings, and stay null until their setters are
     * called.
     */
    private CPrdctCreateDateBean CREATE_DATE;
    private CPrdctUpdateDateBean UPDATE_DATE;


    /**
     * FEE_STR 不为空时表示有价格
     */
    public boolean hasPrice(){
        // TextUtils.isEmpty treats both null and "" as empty, so a missing FEE_STR and an empty
        // one both give false. A whitespace-only value such as " " has length 1 and gives true.
        return !TextUtils.isEmpty(FEE_STR);
    }

    public int getPRODUCT_ORDER() {
        return PRODUCT_ORDER;
    }

    public void setPRODUCT_ORDER(int PRODUCT_ORDER) {
        this.PRODUCT_ORDER = PRODUCT_ORDER;
    }

    public int getSCORE() {
        return SCORE;
    }

    public void setSCORE(int SCORE) {
        this.SCORE = SCORE;
    }

    public String getSYS_CODE_NAME() {
        return SYS_CODE_NAME;
    }

    public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
        this.SYS_CODE_NAME = SYS_CODE_NAME;
    }

    public CPrdctUpdateDateBean getUPDATE_DATE() {
        return UPDATE_DATE;
    }

    public void setUPDATE_DATE(CPrdctUpdateDateBean UPDATE_DATE) {
        this.UPDATE_DATE = UPDATE_DATE;
    }

    public String getTRADE_TYPE_NAME() {
        return TRADE_TYPE_NAME;
    }

    public void setTRADE_TYPE_NAME(String TRADE_TYPE_NAME) {
        this.TRADE_TYPE_NAME = TRADE_TYPE_NAME;
    }

    public String getEPARCHY_CODE() {
        return EPARCHY_CODE;
    }

    public void setEPARCHY_CODE(String EPARCHY_CODE) {
        this.EPARCHY_CODE = EPARCHY_CODE;
    }

    public String getPROVINCE_CODE() {
        return PROVINCE_CODE;
    }

    public void setPROVINCE_CODE(String PROVINCE_CODE) {
        this.PROVINCE_CODE = PROVINCE_CODE;
    }

    public String getPRODUCT_CODE() {
        return PRODUCT_CODE;
    }

    public void setPRODUCT_CODE(String PRODUCT_CODE) {
        this.PRODUCT_CODE = PRODUCT_CODE;
    }

    public CPrdctAttrMapBean getATTR_MAP() {
        return ATTR_MAP;
    }

    public void setATTR_MAP(CPrdctAttrMapBean ATTR_MAP) {
        this.ATTR_MAP = ATTR_MAP;
    }

    public String getPRODUCT_APP_DESC() {
        return PRODUCT_APP_DESC;
    }

    /**
     * Checks PRODUCT_APP_DESC, PRODUCT_DESC, PRODUCT_NAME and PRODUCT_GROUP in that order and
     * returns the first that is neither null nor empty. For example, with PRODUCT_APP_DESC "" and
     * PRODUCT_DESC null but PRODUCT_NAME "A", the first two tests fail and "A" is returned.
     * Reordering the branches changes which text users see.
     */
    public String getShowName() {
        // Starting from "" means the method returns an empty string, never null, when all four
        // fields are empty, so callers can show the result directly.
        String product_name = "";
        if (!TextUtils.isEmpty(PRODUCT_APP_DESC)) {
            product_name = PRODUCT_APP_DESC;
        } else if (!TextUtils.isEmpty(PRODUCT_DESC)) {
            product_name = PRODUCT_DESC;
        } else if (!TextUtils.isEmpty(PRODUCT_NAME)) {
            product_name = PRODUCT_NAME;
        } else if (!TextUtils.isEmpty(PRODUCT_GROUP)) {
            product_name = PRODUCT_GROUP;
        }
        return product_name;
    }

    public void setPRODUCT_APP_DESC(String PRODUCT_APP_DESC) {
        this.PRODUCT_APP_DESC = PRODUCT_APP_DESC;
    }

    public String getPRODUCT_DESC() {
        return PRODUCT_DESC;
    }

    public void setPRODUCT_DESC(String PRODUCT_DESC) {
        this.PRODUCT_DESC = PRODUCT_DESC;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getREWARD_FEE_STR() {
        return REWARD_FEE_STR;
    }

    public void setREWARD_FEE_STR(String REWARD_FEE_STR) {
        this.REWARD_FEE_STR = REWARD_FEE_STR;
    }

    public String getFEE_STR() {
        return FEE_STR;
    }

    public void setFEE_STR(String FEE_STR) {
        this.FEE_STR = FEE_STR;
    }

    public String getDISABLED_NAME() {
        return DISABLED_NAME;
    }

    public void setDISABLED_NAME(String DISABLED_NAME) {
        this.DISABLED_NAME = DISABLED_NAME;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCREATE_DEPART() {
        return CREATE_DEPART;
    }

    public void setCREATE_DEPART(String CREATE_DEPART) {
        this.CREATE_DEPART = CREATE_DEPART;
    }

    public int getREWARD_FEE() {
        return REWARD_FEE;
    }

    public void setREWARD_FEE(int REWARD_FEE) {
        this.REWARD_FEE = REWARD_FEE;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getCITY_CODE() {
        return CITY_CODE;
    }

    public void setCITY_CODE(String CITY_CODE) {
        this.CITY_CODE = CITY_CODE;
    }

    public String getPRODUCT_GROUP() {
        return PRODUCT_GROUP;
    }

    public void setPRODUCT_GROUP(String PRODUCT_GROUP) {
        this.PRODUCT_GROUP = PRODUCT_GROUP;
    }

    public String getSALE_FEE_STR() {
        return SALE_FEE_STR;
    }

    public void setSALE_FEE_STR(String SALE_FEE_STR) {
        this.SALE_FEE_STR = SALE_FEE_STR;
    }

    public int getFEE() {
        return FEE;
    }

    public void setFEE(int FEE) {
        this.FEE = FEE;
    }

    public String getEPARCHY_NAME() {
        return EPARCHY_NAME;
    }

    public void setEPARCHY_NAME(String EPARCHY_NAME) {
        this.EPARCHY_NAME = EPARCHY_NAME;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public void setPRODUCT_NAME(String PRODUCT_NAME) {
        this.PRODUCT_NAME = PRODUCT_NAME;
    }

    public String getTRADE_TYPE() {
        return TRADE_TYPE;
    }

    public void setTRADE_TYPE(String TRADE_TYPE) {
        this.TRADE_TYPE = TRADE_TYPE;
    }

    public String getPROVINCE_NAME() {
        return PROVINCE_NAME;
    }

    public void setPROVINCE_NAME(String PROVINCE_NAME) {
        this.PROVINCE_NAME = PROVINCE_NAME;
    }

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public String getPRODUCT_TYPE() {
        return PRODUCT_TYPE;
    }

    public void setPRODUCT_TYPE(String PRODUCT_TYPE) {
        this.PRODUCT_TYPE = PRODUCT_TYPE;
    }

    public int getSALE_FEE() {
        return SALE_FEE;
    }

    public void setSALE_FEE(int SALE_FEE) {
        this.SALE_FEE = SALE_FEE;
    }

    public CPrdctCreateDateBean getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(CPrdctCreateDateBean CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getSYS_CODE() {
        return SYS_CODE;
    }

    public void setSYS_CODE(String SYS_CODE) {
        this.SYS_CODE = SYS_CODE;
    }

    public String getUPDATE_PERSON() {
        return UPDATE_PERSON;
    }

    public void setUPDATE_PERSON(String UPDATE_PERSON) {
        this.UPDATE_PERSON = UPDATE_PERSON;
    }

    public String getCREATE_PERSON() {
        return CREATE_PERSON;
    }

    public void setCREATE_PERSON(String CREATE_PERSON) {
        this.CREATE_PERSON = CREATE_PERSON;
    }

    /**
     * Returns GROUP_NAME when it is non-empty and otherwise PRODUCT_NAME. Unlike getShowName there
     * is no further fallback, so when both are empty it returns PRODUCT_NAME as it stands, which
     * may be null or "", and such products share that key.
     */
    @Override
    public String getGroupTitle() {
        return TextUtils.isEmpty(GROUP_NAME)?PRODUCT_NAME:GROUP_NAME;
    }
}
