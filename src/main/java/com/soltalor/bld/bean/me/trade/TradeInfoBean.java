/*
 * Holds one trade record as plain mutable state: scalar strings, a ProductBean, a PsptInfo, an
 * AttrMap, and lists of numbers, SIM cards, devices, attributes and fee items. Each value is read
 * and written through a getter and setter pair that stores and returns the field as is. The one
 * exception is AttrMap.getIF_POST, which substitutes "0" for a null or empty value. The nested
 * types are inner (non-static) classes, so each instance is tied to an enclosing TradeInfoBean and
 * must be created as outer.new AttrMap() or similar. No method calls another, so there is no
 * required call order, and every field is null until set.
 */
package com.soltalor.bld.bean.me.trade;

import android.text.TextUtils;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.bean.home.common.ProductBean;
import com.soltalor.bld.bean.home.common.SimCardBean;

import java.util.List;

/**
 * Nothing in this class validates, converts or cross-checks values. Every getter except
 * AttrMap.getIF_POST can return null, and callers must handle that.
 */
public class TradeInfoBean extends BaseBean {

    private String SERIAL_NUMBER;
    private String BATCH_NO;
    private String RESULT_NOTE;
    /**
     * TRADE_TYPE and TRADE_TYPE_NAME, SYS_CODE and SYS_CODE_NAME, STATUS and STATUS_NAME, the
     * province, eparchy and city code and name pairs, and TRADE_DEPART_CODE and TRADE_DEPART_NAME
     * are all separate strings. Setting one never updates its partner, so both must be set to keep
     * a code and its name in step.
     */
    private String TRADE_TYPE;
    private String SYS_CODE;
    private String PROVINCE_NAME;
    private String EPARCHY_NAME;
    private String CITY_NAME;
    private String SYS_CODE_NAME;
    private String TRADE_TYPE_NAME;
    private String TRADE_NO;
    private String TRADE_PERSON_NAME;
    /**
     * TRADE_DATE_STR, FINISH_DATE_STR and CANCEL_DATE_STR are stored as text and never parsed
     * here. Any date format, or any ordering between them, depends on whoever sets them.
     */
    private String TRADE_DATE_STR;
    private String FINISH_DATE_STR;
    /**
     * CANCEL_TAG, CANCEL_TAG_NAME, CANCEL_DATE_STR, CANCEL_PERSON and CANCEL_PERSON_NAME are set
     * independently. Changing CANCEL_TAG neither fills nor clears the other cancel fields.
     */
    private String CANCEL_TAG;
    private String CANCEL_TAG_NAME;
    private String PRODUCT_NAME;
    private String SIM_CARD_NO;
    private String PRODUCT_CODE;
    private String TRADE_PERSON_PHONE;
    private String IF_NEXT_MONTH;
    /**
     * PSPT_NO and CUST_NAME here are separate from the fields of the same names inside PSPT_INFO.
     * Neither copy is derived from or synchronized with the other, so code that changes one must
     * change both if they are meant to match.
     */
    private String PSPT_NO;
    private String CUST_NAME;
    private String PROVINCE_CODE;
    private String EPARCHY_CODE;
    private String CITY_CODE;
    private String TRADE_DEPART_NAME;
    private String TRADE_DEPART_CODE;
    private String TRADE_PERSON;
    private String TRADE_FROM;
    /**
     * PRODUCT_INFO is a whole ProductBean held alongside the flat PRODUCT_NAME and PRODUCT_CODE
     * strings. Nothing links them, so setting PRODUCT_INFO leaves those two strings unchanged.
     */
    private ProductBean PRODUCT_INFO;
    /**
     * ATTR_MAP can be null until setATTR_MAP is called. In that case getATTR_MAP().getIF_POST()
     * throws a NullPointerException before the "0" default inside getIF_POST is ever reached.
     */
    private AttrMap ATTR_MAP;
    /**
     * None of the list fields is created in this class. Each stays null until its setter receives
     * a list, holds exactly the reference it was given, and its getter returns that same list
     * rather than a copy.
     */
    private List<NumberBean> PHONENUMBER_LIST;
    private List<SimCardBean> SIMCARD_LIST;
    private List<DeviceInfo> DEVICE_LIST;
    private List<AttrInfo> ATTR_INFO_LIST;
    private List<FeeItemInfo> FEE_LIST;
    /**
     * PSPT_INFO is null until set. Reading its fields through getPSPT_INFO() needs a null check
     * first.
     */
    private PsptInfo PSPT_INFO;
    private String ID;
    private String REMARK;
    private String STATUS_NAME;
    private String STATUS;
    private String CANCEL_DATE_STR;
    private String CANCEL_PERSON;
    private String CANCEL_PERSON_NAME;

    public String getFINISH_DATE_STR() {
        return FINISH_DATE_STR;
    }

    public void setFINISH_DATE_STR(String FINISH_DATE_STR) {
        this.FINISH_DATE_STR = FINISH_DATE_STR;
    }

    public String getTRADE_DEPART_CODE() {
        return TRADE_DEPART_CODE;
    }

    public void setTRADE_DEPART_CODE(String TRADE_DEPART_CODE) {
        this.TRADE_DEPART_CODE = TRADE_DEPART_CODE;
    }

    public String getRESULT_NOTE() {
        return RESULT_NOTE;
    }

    public void setRESULT_NOTE(String RESULT_NOTE) {
        this.RESULT_NOTE = RESULT_NOTE;
    }

    public String getSYS_CODE_NAME() {
        return SYS_CODE_NAME;
    }

    public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
        this.SYS_CODE_NAME = SYS_CODE_NAME;
    }

    public String getTRADE_DATE_STR() {
        return TRADE_DATE_STR;
    }

    public void setTRADE_DATE_STR(String TRADE_DATE_STR) {
        this.TRADE_DATE_STR = TRADE_DATE_STR;
    }

    public String getTRADE_TYPE_NAME() {
        return TRADE_TYPE_NAME;
    }

    public void setTRADE_TYPE_NAME(String TRADE_TYPE_NAME) {
        this.TRADE_TYPE_NAME = TRADE_TYPE_NAME;
    }

    public String getTRADE_PERSON() {
        return TRADE_PERSON;
    }

    public void setTRADE_PERSON(String TRADE_PERSON) {
        this.TRADE_PERSON = TRADE_PERSON;
    }

    public String getEPARCHY_CODE() {
        return EPARCHY_CODE;
    }

    public void setEPARCHY_CODE(String EPARCHY_CODE) {
        this.EPARCHY_CODE = EPARCHY_CODE;
    }

    public String getCANCEL_TAG_NAME() {
        return CANCEL_TAG_NAME;
    }

    public void setCANCEL_TAG_NAME(String CANCEL_TAG_NAME) {
        this.CANCEL_TAG_NAME = CANCEL_TAG_NAME;
    }

    public String getPROVINCE_CODE() {
        return PROVINCE_CODE;
    }

    public void setPROVINCE_CODE(String PROVINCE_CODE) {
        this.PROVINCE_CODE = PROVINCE_CODE;
    }

    public String getSTATUS_NAME() {
        return STATUS_NAME;
    }

    public void setSTATUS_NAME(String STATUS_NAME) {
        this.STATUS_NAME = STATUS_NAME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getTRADE_DEPART_NAME() {
        return TRADE_DEPART_NAME;
    }

    public void setTRADE_DEPART_NAME(String TRADE_DEPART_NAME) {
        this.TRADE_DEPART_NAME = TRADE_DEPART_NAME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    /**
     * This returns the raw stored value, unlike AttrMap.getIF_POST. An unset flag therefore comes
     * back as null, not as a default.
     */
    public String getIF_NEXT_MONTH() {
        return IF_NEXT_MONTH;
    }

    public void setIF_NEXT_MONTH(String IF_NEXT_MONTH) {
        this.IF_NEXT_MONTH = IF_NEXT_MONTH;
    }

    public String getBATCH_NO() {
        return BATCH_NO;
    }

    public void setBATCH_NO(String BATCH_NO) {
        this.BATCH_NO = BATCH_NO;
    }

    public String getEPARCHY_NAME() {
        return EPARCHY_NAME;
    }

    public void setEPARCHY_NAME(String EPARCHY_NAME) {
        this.EPARCHY_NAME = EPARCHY_NAME;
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

    public String getTRADE_PERSON_NAME() {
        return TRADE_PERSON_NAME;
    }

    public void setTRADE_PERSON_NAME(String TRADE_PERSON_NAME) {
        this.TRADE_PERSON_NAME = TRADE_PERSON_NAME;
    }

    public String getTRADE_NO() {
        return TRADE_NO;
    }

    public void setTRADE_NO(String TRADE_NO) {
        this.TRADE_NO = TRADE_NO;
    }

    public String getSYS_CODE() {
        return SYS_CODE;
    }

    public void setSYS_CODE(String SYS_CODE) {
        this.SYS_CODE = SYS_CODE;
    }

    public String getTRADE_FROM() {
        return TRADE_FROM;
    }

    public void setTRADE_FROM(String TRADE_FROM) {
        this.TRADE_FROM = TRADE_FROM;
    }

    public String getCITY_NAME() {
        return CITY_NAME;
    }

    public void setCITY_NAME(String CITY_NAME) {
        this.CITY_NAME = CITY_NAME;
    }

    public String getCANCEL_TAG() {
        return CANCEL_TAG;
    }

    public void setCANCEL_TAG(String CANCEL_TAG) {
        this.CANCEL_TAG = CANCEL_TAG;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public void setPRODUCT_NAME(String PRODUCT_NAME) {
        this.PRODUCT_NAME = PRODUCT_NAME;
    }

    public String getSIM_CARD_NO() {
        return SIM_CARD_NO;
    }

    public void setSIM_CARD_NO(String SIM_CARD_NO) {
        this.SIM_CARD_NO = SIM_CARD_NO;
    }

    public String getPRODUCT_CODE() {
        return PRODUCT_CODE;
    }

    public void setPRODUCT_CODE(String PRODUCT_CODE) {
        this.PRODUCT_CODE = PRODUCT_CODE;
    }

    public String getSERIAL_NUMBER() {
        return SERIAL_NUMBER;
    }

    public void setSERIAL_NUMBER(String SERIAL_NUMBER) {
        this.SERIAL_NUMBER = SERIAL_NUMBER;
    }

    public String getTRADE_PERSON_PHONE() {
        return TRADE_PERSON_PHONE;
    }

    public void setTRADE_PERSON_PHONE(String TRADE_PERSON_PHONE) {
        this.TRADE_PERSON_PHONE = TRADE_PERSON_PHONE;
    }

    public String getPSPT_NO() {
        return PSPT_NO;
    }

    public void setPSPT_NO(String PSPT_NO) {
        this.PSPT_NO = PSPT_NO;
    }

    public String getCUST_NAME() {
        return CUST_NAME;
    }

    public void setCUST_NAME(String CUST_NAME) {
        this.CUST_NAME = CUST_NAME;
    }

    /**
     * Returns the stored ProductBean itself, so any changes the caller makes to it are visible
     * through this bean.
     */
    public ProductBean getPRODUCT_INFO() {
        return PRODUCT_INFO;
    }

    public void setPRODUCT_INFO(ProductBean PRODUCT_INFO) {
        this.PRODUCT_INFO = PRODUCT_INFO;
    }

    public AttrMap getATTR_MAP() {
        return ATTR_MAP;
    }

    /**
     * Replaces the whole AttrMap reference without merging the old values. Any attribute missing
     * on the new map reads as null, except IF_POST, which reads as "0".
     */
    public void setATTR_MAP(AttrMap ATTR_MAP) {
        this.ATTR_MAP = ATTR_MAP;
    }

    /**
     * Returns the same list object held in the field. Adding to or removing from it changes this
     * bean's contents directly.
     */
    public List<NumberBean> getPHONENUMBER_LIST() {
        return PHONENUMBER_LIST;
    }

    /**
     * Stores the caller's list reference as is. Later changes the caller makes to that list also
     * show up here.
     */
    public void setPHONENUMBER_LIST(List<NumberBean> PHONENUMBER_LIST) {
        this.PHONENUMBER_LIST = PHONENUMBER_LIST;
    }

    /**
     * Returns the stored fee list itself, which may be null. Each element is an inner FeeItemInfo
     * tied to some enclosing TradeInfoBean instance.
     */
    public List<FeeItemInfo> getFEE_LIST() {
        return FEE_LIST;
    }

    public void setFEE_LIST(List<FeeItemInfo> FEE_LIST) {
        this.FEE_LIST = FEE_LIST;
    }

    public PsptInfo getPSPT_INFO() {
        return PSPT_INFO;
    }

    /**
     * Stores the given PsptInfo reference. Nothing copies its PSPT_NO or CUST_NAME into this
     * bean's own fields of those names.
     */
    public void setPSPT_INFO(PsptInfo PSPT_INFO) {
        this.PSPT_INFO = PSPT_INFO;
    }

    public List<SimCardBean> getSIMCARD_LIST() {
        return SIMCARD_LIST;
    }

    public void setSIMCARD_LIST(List<SimCardBean> SIMCARD_LIST) {
        this.SIMCARD_LIST = SIMCARD_LIST;
    }


    public String getCANCEL_PERSON() {
        return CANCEL_PERSON;
    }

    public void setCANCEL_PERSON(String CANCEL_PERSON) {
        this.CANCEL_PERSON = CANCEL_PERSON;
    }

    public String getCANCEL_PERSON_NAME() {
        return CANCEL_PERSON_NAME;
    }

    public void setCANCEL_PERSON_NAME(String CANCEL_PERSON_NAME) {
        this.CANCEL_PERSON_NAME = CANCEL_PERSON_NAME;
    }

    public String getCANCEL_DATE_STR() {
        return CANCEL_DATE_STR;
    }

    public void setCANCEL_DATE_STR(String CANCEL_DATE_STR) {
        this.CANCEL_DATE_STR = CANCEL_DATE_STR;
    }

    /**
     * This list of AttrInfo entries is kept separately from ATTR_MAP. Writing one does not update
     * the other.
     */
    public List<AttrInfo> getATTR_INFO_LIST() {
        return ATTR_INFO_LIST;
    }

    public void setATTR_INFO_LIST(List<AttrInfo> ATTR_INFO_LIST) {
        this.ATTR_INFO_LIST = ATTR_INFO_LIST;
    }

    public List<DeviceInfo> getDEVICE_LIST() {
        return DEVICE_LIST;
    }

    public void setDEVICE_LIST(List<DeviceInfo> DEVICE_LIST) {
        this.DEVICE_LIST = DEVICE_LIST;
    }

    /**
     * As a non-static inner class, AttrMap keeps a hidden reference to its enclosing TradeInfoBean
     * and cannot be constructed without one. Every field is a String, null until its setter runs.
     */
    public class AttrMap {
        private String TRANSACTION_NO;
        private String VERIFY_CODE;
        private String SIGN_NAME;
        private String FIRST_MONTH;
        /**
         * TRADE_TOTAL_FEE, TRADE_TOTAL_SALE_FEE and TRADE_PAY_FEE are plain strings with no
         * arithmetic or relationship enforced here. Any sum or difference must parse them first.
         */
        private String TRADE_TOTAL_FEE;
        private String IF_POST;
        private String EXCHANGED_NUM;
        private String SERVICE_ACCOUNT;
        private String TRADE_TOTAL_SALE_FEE;
        private String TRADE_PAY_FEE;
        private String SIM_CARD_KIND;
        private String SCORE_VALUE;

        public String getSCORE_VALUE() {
            return SCORE_VALUE;
        }

        public void setSCORE_VALUE(String SCORE_VALUE) {
            this.SCORE_VALUE = SCORE_VALUE;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so an unset or blank flag reads as "0".
         * For example, after setIF_POST("") this returns "0", and after setIF_POST("1") it returns
         * "1". A single space is not empty and is returned unchanged.
         */
        public String getIF_POST() {
            return TextUtils.isEmpty(IF_POST) ? "0" : IF_POST;
        }

        /**
         * Stores the raw value, so the field itself can still hold null or "". Only the getter
         * applies the "0" default.
         */
        public void setIF_POST(String IF_POST) {
            this.IF_POST = IF_POST;
        }

        public String getEXCHANGED_NUM() {
            return EXCHANGED_NUM;
        }

        public void setEXCHANGED_NUM(String EXCHANGED_NUM) {
            this.EXCHANGED_NUM = EXCHANGED_NUM;
        }

        public String getVERIFY_CODE() {
            return VERIFY_CODE;
        }

        public void setVERIFY_CODE(String VERIFY_CODE) {
            this.VERIFY_CODE = VERIFY_CODE;
        }

        /**
         * Returns a field declared further down the class. Java allows instance fields to be used
         * before their declaration line inside methods.
         */
        public String getBAREHEADED_PERSON_PHOTO_FILE_ID() {
            return BAREHEADED_PERSON_PHOTO_FILE_ID;
        }

        public void setBAREHEADED_PERSON_PHOTO_FILE_ID(String BAREHEADED_PERSON_PHOTO_FILE_ID) {
            this.BAREHEADED_PERSON_PHOTO_FILE_ID = BAREHEADED_PERSON_PHOTO_FILE_ID;
        }

        public String getSALE_SCENCE_PHOTO_FILE_ID() {
            return SALE_SCENCE_PHOTO_FILE_ID;
        }

        public void setSALE_SCENCE_PHOTO_FILE_ID(String SALE_SCENCE_PHOTO_FILE_ID) {
            this.SALE_SCENCE_PHOTO_FILE_ID = SALE_SCENCE_PHOTO_FILE_ID;
        }

        public String getPSPT_FRONT_PHOTO_FILE_ID() {
            return PSPT_FRONT_PHOTO_FILE_ID;
        }

        public void setPSPT_FRONT_PHOTO_FILE_ID(String PSPT_FRONT_PHOTO_FILE_ID) {
            this.PSPT_FRONT_PHOTO_FILE_ID = PSPT_FRONT_PHOTO_FILE_ID;
        }

        public String getPSPT_BACK_PHOTO_FILE_ID() {
            return PSPT_BACK_PHOTO_FILE_ID;
        }

        public void setPSPT_BACK_PHOTO_FILE_ID(String PSPT_BACK_PHOTO_FILE_ID) {
            this.PSPT_BACK_PHOTO_FILE_ID = PSPT_BACK_PHOTO_FILE_ID;
        }

        public String getPSPT_PERSON_PHOTO_FILE_ID() {
            return PSPT_PERSON_PHOTO_FILE_ID;
        }

        public void setPSPT_PERSON_PHOTO_FILE_ID(String PSPT_PERSON_PHOTO_FILE_ID) {
            this.PSPT_PERSON_PHOTO_FILE_ID = PSPT_PERSON_PHOTO_FILE_ID;
        }

        /**
         * These photo file id fields sit after the accessors that use them. That order has no
         * effect in Java, and each field is still null until set.
         */
        private String BAREHEADED_PERSON_PHOTO_FILE_ID;
        private String SALE_SCENCE_PHOTO_FILE_ID;
        private String PSPT_FRONT_PHOTO_FILE_ID;
        private String PSPT_BACK_PHOTO_FILE_ID;
        private String PSPT_PERSON_PHOTO_FILE_ID;

        public String getFIRST_MONTH() {
            return FIRST_MONTH;
        }

        public void setFIRST_MONTH(String FIRST_MONTH) {
            this.FIRST_MONTH = FIRST_MONTH;
        }

        public String getSIM_CARD_KIND() {
            return SIM_CARD_KIND;
        }

        public void setSIM_CARD_KIND(String SIM_CARD_KIND) {
            this.SIM_CARD_KIND = SIM_CARD_KIND;
        }

        public String getSERVICE_ACCOUNT() {
            return SERVICE_ACCOUNT;
        }

        public void setSERVICE_ACCOUNT(String SERVICE_ACCOUNT) {
            this.SERVICE_ACCOUNT = SERVICE_ACCOUNT;
        }

        public String getTRADE_TOTAL_SALE_FEE() {
            return TRADE_TOTAL_SALE_FEE;
        }

        public void setTRADE_TOTAL_SALE_FEE(String TRADE_TOTAL_SALE_FEE) {
            this.TRADE_TOTAL_SALE_FEE = TRADE_TOTAL_SALE_FEE;
        }

        public String getTRANSACTION_NO() {
            return TRANSACTION_NO;
        }

        public void setTRANSACTION_NO(String TRANSACTION_NO) {
            this.TRANSACTION_NO = TRANSACTION_NO;
        }

        public String getSIGN_NAME() {
            return SIGN_NAME;
        }

        public void setSIGN_NAME(String SIGN_NAME) {
            this.SIGN_NAME = SIGN_NAME;
        }

        public String getTRADE_TOTAL_FEE() {
            return TRADE_TOTAL_FEE;
        }

        public void setTRADE_TOTAL_FEE(String TRADE_TOTAL_FEE) {
            this.TRADE_TOTAL_FEE = TRADE_TOTAL_FEE;
        }

        public String getTRADE_PAY_FEE() {
            return TRADE_PAY_FEE;
        }

        public void setTRADE_PAY_FEE(String TRADE_PAY_FEE) {
            this.TRADE_PAY_FEE = TRADE_PAY_FEE;
        }
    }

    /**
     * FeeItemInfo is an inner class, so it needs an enclosing TradeInfoBean to be constructed.
     * Each fee row keeps a raw value and a display string as separate fields, such as FEE and
     * FEE_STR, SALE_FEE and SALE_FEE_STR, and PAY_TAG and PAY_TAG_NAME, and neither is derived
     * from the other.
     */
    public class FeeItemInfo {
        private String PAY_DATE_STR;
        /**
         * This TRANSACTION_NO is independent of AttrMap's TRANSACTION_NO, and no code here copies
         * one into the other.
         */
        private String TRANSACTION_NO;
        private String SALE_FEE_STR;
        private String PAY_TAG_NAME;
        private String FEE;
        private String FEE_ITEM_NAME;
        private String SALE_FEE;
        private String PAY_TAG;
        private String FEE_STR;
        /**
         * This TRADE_NO is independent of the enclosing bean's TRADE_NO. A fee row can hold a
         * different value, or none.
         */
        private String TRADE_NO;
        private String FEE_ITEM;
        private String ID;
        private String REMARK;

        public String getPAY_DATE_STR() {
            return PAY_DATE_STR;
        }

        public void setPAY_DATE_STR(String PAY_DATE_STR) {
            this.PAY_DATE_STR = PAY_DATE_STR;
        }

        public String getTRANSACTION_NO() {
            return TRANSACTION_NO;
        }

        public void setTRANSACTION_NO(String TRANSACTION_NO) {
            this.TRANSACTION_NO = TRANSACTION_NO;
        }

        public String getSALE_FEE_STR() {
            return SALE_FEE_STR;
        }

        public void setSALE_FEE_STR(String SALE_FEE_STR) {
            this.SALE_FEE_STR = SALE_FEE_STR;
        }

        public String getPAY_TAG_NAME() {
            return PAY_TAG_NAME;
        }

        public void setPAY_TAG_NAME(String PAY_TAG_NAME) {
            this.PAY_TAG_NAME = PAY_TAG_NAME;
        }

        public String getFEE() {
            return FEE;
        }

        public void setFEE(String FEE) {
            this.FEE = FEE;
        }

        public String getFEE_ITEM_NAME() {
            return FEE_ITEM_NAME;
        }

        public void setFEE_ITEM_NAME(String FEE_ITEM_NAME) {
            this.FEE_ITEM_NAME = FEE_ITEM_NAME;
        }

        public String getSALE_FEE() {
            return SALE_FEE;
        }

        public void setSALE_FEE(String SALE_FEE) {
            this.SALE_FEE = SALE_FEE;
        }

        public String getPAY_TAG() {
            return PAY_TAG;
        }

        public void setPAY_TAG(String PAY_TAG) {
            this.PAY_TAG = PAY_TAG;
        }

        public String getFEE_STR() {
            return FEE_STR;
        }

        public void setFEE_STR(String FEE_STR) {
            this.FEE_STR = FEE_STR;
        }

        public String getTRADE_NO() {
            return TRADE_NO;
        }

        public void setTRADE_NO(String TRADE_NO) {
            this.TRADE_NO = TRADE_NO;
        }

        public String getFEE_ITEM() {
            return FEE_ITEM;
        }

        public void setFEE_ITEM(String FEE_ITEM) {
            this.FEE_ITEM = FEE_ITEM;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }
    }

    /**
     * PsptInfo is an inner class like the others. CUST_NAME and CUST_NAME_STR, and PSPT_NO and
     * PSPT_NO_STR, are independent pairs, and none of its fields is tied to the outer bean's
     * PSPT_NO or CUST_NAME.
     */
    public class PsptInfo {
        private String ADDRESS;
        private String AUTHORITY;
        private String TRADE_NO;
        private String ETHNICITY;
        private String SAMID;
        private String DN;
        private String SEX;
        private String PERIOD;
        private String PSPT_NO;
        private String ID;
        private String BIRTH;
        private String CUST_NAME;
        private String CUST_NAME_STR;

        public String getCUST_NAME_STR() {
            return CUST_NAME_STR;
        }

        public void setCUST_NAME_STR(String CUST_NAME_STR) {
            this.CUST_NAME_STR = CUST_NAME_STR;
        }

        /**
         * Returns PSPT_NO_STR, which is declared further down. It is a separate field from
         * PSPT_NO, so the two can differ.
         */
        public String getPSPT_NO_STR() {
            return PSPT_NO_STR;
        }

        public void setPSPT_NO_STR(String PSPT_NO_STR) {
            this.PSPT_NO_STR = PSPT_NO_STR;
        }

        /**
         * PHOTO_BUFFER is a plain String, and this class neither decodes nor checks its content.
         */
        private String PHOTO_BUFFER;
        private String PSPT_NO_STR;

        public String getPHOTO_BUFFER() {
            return PHOTO_BUFFER;
        }

        public void setPHOTO_BUFFER(String PHOTO_BUFFER) {
            this.PHOTO_BUFFER = PHOTO_BUFFER;
        }

        public String getSEX() {
            return SEX;
        }

        public void setSEX(String SEX) {
            this.SEX = SEX;
        }

        public String getDN() {
            return DN;
        }

        public void setDN(String DN) {
            this.DN = DN;
        }

        public String getSAMID() {
            return SAMID;
        }

        public void setSAMID(String SAMID) {
            this.SAMID = SAMID;
        }

        public String getETHNICITY() {
            return ETHNICITY;
        }

        public void setETHNICITY(String ETHNICITY) {
            this.ETHNICITY = ETHNICITY;
        }

        public String getAUTHORITY() {
            return AUTHORITY;
        }

        public void setAUTHORITY(String AUTHORITY) {
            this.AUTHORITY = AUTHORITY;
        }

        public String getTRADE_NO() {
            return TRADE_NO;
        }

        public void setTRADE_NO(String TRADE_NO) {
            this.TRADE_NO = TRADE_NO;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getPERIOD() {
            return PERIOD;
        }

        public void setPERIOD(String PERIOD) {
            this.PERIOD = PERIOD;
        }

        public String getPSPT_NO() {
            return PSPT_NO;
        }

        public void setPSPT_NO(String PSPT_NO) {
            this.PSPT_NO = PSPT_NO;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getBIRTH() {
            return BIRTH;
        }

        public void setBIRTH(String BIRTH) {
            this.BIRTH = BIRTH;
        }

        public String getCUST_NAME() {
            return CUST_NAME;
        }

        public void setCUST_NAME(String CUST_NAME) {
            this.CUST_NAME = CUST_NAME;
        }
    }

    /**
     * AttrInfo is one entry of ATTR_INFO_LIST: a code and a value, each with its own display-name
     * field. No field is checked against the others.
     */
    public class AttrInfo {
        private String ATTR_VALUE;
        private String ATTR_VALUE_NAME;
        private String ATTR_CODE_NAME;
        private String ATTR_CODE;

        public String getATTR_VALUE() {
            return ATTR_VALUE;
        }

        public void setATTR_VALUE(String ATTR_VALUE) {
            this.ATTR_VALUE = ATTR_VALUE;
        }

        public String getATTR_VALUE_NAME() {
            return ATTR_VALUE_NAME;
        }

        public void setATTR_VALUE_NAME(String ATTR_VALUE_NAME) {
            this.ATTR_VALUE_NAME = ATTR_VALUE_NAME;
        }

        public String getATTR_CODE_NAME() {
            return ATTR_CODE_NAME;
        }

        public void setATTR_CODE_NAME(String ATTR_CODE_NAME) {
            this.ATTR_CODE_NAME = ATTR_CODE_NAME;
        }

        public String getATTR_CODE() {
            return ATTR_CODE;
        }

        public void setATTR_CODE(String ATTR_CODE) {
            this.ATTR_CODE = ATTR_CODE;
        }
    }

    public class DeviceInfo {

    }

}
