/*
 * Holds one submitted trade as a tree of plain mutable fields. The outer bean carries the trade's
 * own codes, names, people, dates and status. It also points to one attribute-map object, one
 * product-info object and one identity-document object, plus a list of attribute code/value
 * entries and a list of phone-number entries. Each accessor only reads or writes its own field,
 * with no check, conversion or copy, so a caller fills the tree field by field in any order and
 * reads it back as stored. Values that appear at several levels, such as the trade number, are
 * never kept in step by this code.
 */
package com.soltalor.bld.bean.adsl.fusion.submit;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

/**
 * Each field is reached only through its own getter/setter pair, named by putting get or set
 * before the field name exactly as written, capitals and underscores included. Unset reference
 * fields read as null and unset numeric fields as zero, so a reader cannot tell an ID set to 0
 * from one never set.
 */
public class SubmitTradeBean extends BaseBean {

    /**
     * This is a single nested object, not a map type. It is a fixed set of install and fee fields
     * declared in ATTRMAPBean below.
     */
    private ATTRMAPBean ATTR_MAP;
    private String BATCH_NO;
    /**
     * CANCEL_TAG and CANCEL_TAG_NAME are separate Strings. Setting the tag neither derives nor
     * clears the name, so a caller must set both to keep them in agreement.
     */
    private String CANCEL_TAG;
    private String CANCEL_TAG_NAME;
    /**
     * CITY_CODE and CITY_NAME, like the other code-and-name pairs in this class, are stored apart.
     * No lookup happens in a setter, so the two can disagree if only one is written.
     */
    private String CITY_CODE;
    private String CITY_NAME;
    private String CUST_NAME;
    private String EPARCHY_CODE;
    private String EPARCHY_NAME;
    /**
     * Primitive int, so it starts at 0 rather than null and holds at most 2147483647.
     */
    private int ID;
    /**
     * IF_NEXT_MONTH is free text; no set of allowed values is enforced here.
     */
    private String IF_NEXT_MONTH;
    private String PRODUCT_CODE;
    /**
     * PRODUCT_CODE and PRODUCT_NAME exist both here and inside PRODUCTINFOBean. Nothing copies one
     * into the other, so the two levels can differ if only one is set.
     */
    private PRODUCTINFOBean PRODUCT_INFO;
    private String PRODUCT_NAME;
    private String PROVINCE_CODE;
    private String PROVINCE_NAME;
    /**
     * CUST_NAME and PSPT_NO at this level are independent of the same-named fields in
     * PSPTINFOBean.
     */
    private PSPTINFOBean PSPT_INFO;
    private String PSPT_NO;
    private String REMARK;
    /**
     * SERIAL_NUMBER here and in each PHONENUMBER_LIST entry are separate values; the class keeps
     * no rule linking the trade's number to any entry.
     */
    private String SERIAL_NUMBER;
    /**
     * STATUS and STATUS_NAME are plain Strings; no status value is checked or translated by this
     * class.
     */
    private String STATUS;
    private String STATUS_NAME;
    private String SYS_CODE;
    private String SYS_CODE_NAME;
    /**
     * TRADE_DATE is a primitive long that defaults to 0, and TRADE_DATE_STR is stored apart from
     * it. Neither setter derives one from the other, so after setTRADE_DATE(x) alone the string
     * field still holds its old value, which is null on a new bean.
     */
    private long TRADE_DATE;
    private String TRADE_DATE_STR;
    private String TRADE_DEPART_CODE;
    private String TRADE_DEPART_NAME;
    private String TRADE_FROM;
    /**
     * TRADE_NO is repeated in PRODUCTINFOBean, PSPTINFOBean and PHONENUMBERLISTBean. No setter
     * here passes it on, so a caller must write the same value into each to keep the tree
     * consistent.
     */
    private String TRADE_NO;
    private String TRADE_PERSON;
    private String TRADE_PERSON_NAME;
    private String TRADE_PERSON_PHONE;
    private String TRADE_TYPE;
    private String TRADE_TYPE_NAME;
    /**
     * Both lists start as null, not empty, so code that iterates them must handle null until a
     * setter has stored a list.
     */
    private List<ATTRINFOLISTBean> ATTR_INFO_LIST;
    private List<PHONENUMBERLISTBean> PHONENUMBER_LIST;

    public ATTRMAPBean getATTR_MAP() {
        return ATTR_MAP;
    }

    public void setATTR_MAP(ATTRMAPBean ATTR_MAP) {
        // The parameter has the same name as the field, so the this qualifier is what makes the
        // assignment reach the field. Without it the parameter would be assigned to itself and the
        // field would stay unchanged. The same holds for every setter in this file.
        this.ATTR_MAP = ATTR_MAP;
    }

    public String getBATCH_NO() {
        return BATCH_NO;
    }

    public void setBATCH_NO(String BATCH_NO) {
        this.BATCH_NO = BATCH_NO;
    }

    public String getCANCEL_TAG() {
        return CANCEL_TAG;
    }

    public void setCANCEL_TAG(String CANCEL_TAG) {
        this.CANCEL_TAG = CANCEL_TAG;
    }

    public String getCANCEL_TAG_NAME() {
        return CANCEL_TAG_NAME;
    }

    public void setCANCEL_TAG_NAME(String CANCEL_TAG_NAME) {
        this.CANCEL_TAG_NAME = CANCEL_TAG_NAME;
    }

    public String getCITY_CODE() {
        return CITY_CODE;
    }

    public void setCITY_CODE(String CITY_CODE) {
        this.CITY_CODE = CITY_CODE;
    }

    public String getCITY_NAME() {
        return CITY_NAME;
    }

    public void setCITY_NAME(String CITY_NAME) {
        this.CITY_NAME = CITY_NAME;
    }

    public String getCUST_NAME() {
        return CUST_NAME;
    }

    public void setCUST_NAME(String CUST_NAME) {
        this.CUST_NAME = CUST_NAME;
    }

    public String getEPARCHY_CODE() {
        return EPARCHY_CODE;
    }

    public void setEPARCHY_CODE(String EPARCHY_CODE) {
        this.EPARCHY_CODE = EPARCHY_CODE;
    }

    public String getEPARCHY_NAME() {
        return EPARCHY_NAME;
    }

    public void setEPARCHY_NAME(String EPARCHY_NAME) {
        this.EPARCHY_NAME = EPARCHY_NAME;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        // Any int is accepted, including zero and negatives; no uniqueness or range is checked.
        this.ID = ID;
    }

    public String getIF_NEXT_MONTH() {
        return IF_NEXT_MONTH;
    }

    public void setIF_NEXT_MONTH(String IF_NEXT_MONTH) {
        this.IF_NEXT_MONTH = IF_NEXT_MONTH;
    }

    public String getPRODUCT_CODE() {
        return PRODUCT_CODE;
    }

    public void setPRODUCT_CODE(String PRODUCT_CODE) {
        this.PRODUCT_CODE = PRODUCT_CODE;
    }

    public PRODUCTINFOBean getPRODUCT_INFO() {
        // Returns the stored instance itself, so changes made through the returned object alter
        // this bean's product info directly.
        return PRODUCT_INFO;
    }

    public void setPRODUCT_INFO(PRODUCTINFOBean PRODUCT_INFO) {
        this.PRODUCT_INFO = PRODUCT_INFO;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public void setPRODUCT_NAME(String PRODUCT_NAME) {
        this.PRODUCT_NAME = PRODUCT_NAME;
    }

    public String getPROVINCE_CODE() {
        return PROVINCE_CODE;
    }

    public void setPROVINCE_CODE(String PROVINCE_CODE) {
        this.PROVINCE_CODE = PROVINCE_CODE;
    }

    public String getPROVINCE_NAME() {
        return PROVINCE_NAME;
    }

    public void setPROVINCE_NAME(String PROVINCE_NAME) {
        this.PROVINCE_NAME = PROVINCE_NAME;
    }

    public PSPTINFOBean getPSPT_INFO() {
        return PSPT_INFO;
    }

    public void setPSPT_INFO(PSPTINFOBean PSPT_INFO) {
        // The passed object becomes this bean's document info without a copy, so later changes the
        // caller makes to it show through getPSPT_INFO.
        this.PSPT_INFO = PSPT_INFO;
    }

    public String getPSPT_NO() {
        return PSPT_NO;
    }

    public void setPSPT_NO(String PSPT_NO) {
        this.PSPT_NO = PSPT_NO;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getSERIAL_NUMBER() {
        return SERIAL_NUMBER;
    }

    public void setSERIAL_NUMBER(String SERIAL_NUMBER) {
        this.SERIAL_NUMBER = SERIAL_NUMBER;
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

    public String getSYS_CODE() {
        return SYS_CODE;
    }

    public void setSYS_CODE(String SYS_CODE) {
        this.SYS_CODE = SYS_CODE;
    }

    public String getSYS_CODE_NAME() {
        return SYS_CODE_NAME;
    }

    public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
        this.SYS_CODE_NAME = SYS_CODE_NAME;
    }

    public long getTRADE_DATE() {
        return TRADE_DATE;
    }

    /**
     * Stores the long as given; a value of 0 cannot be told apart from an unset date.
     */
    public void setTRADE_DATE(long TRADE_DATE) {
        this.TRADE_DATE = TRADE_DATE;
    }

    public String getTRADE_DATE_STR() {
        return TRADE_DATE_STR;
    }

    public void setTRADE_DATE_STR(String TRADE_DATE_STR) {
        this.TRADE_DATE_STR = TRADE_DATE_STR;
    }

    public String getTRADE_DEPART_CODE() {
        return TRADE_DEPART_CODE;
    }

    public void setTRADE_DEPART_CODE(String TRADE_DEPART_CODE) {
        this.TRADE_DEPART_CODE = TRADE_DEPART_CODE;
    }

    public String getTRADE_DEPART_NAME() {
        return TRADE_DEPART_NAME;
    }

    public void setTRADE_DEPART_NAME(String TRADE_DEPART_NAME) {
        this.TRADE_DEPART_NAME = TRADE_DEPART_NAME;
    }

    public String getTRADE_FROM() {
        return TRADE_FROM;
    }

    public void setTRADE_FROM(String TRADE_FROM) {
        this.TRADE_FROM = TRADE_FROM;
    }

    public String getTRADE_NO() {
        return TRADE_NO;
    }

    public void setTRADE_NO(String TRADE_NO) {
        this.TRADE_NO = TRADE_NO;
    }

    public String getTRADE_PERSON() {
        return TRADE_PERSON;
    }

    public void setTRADE_PERSON(String TRADE_PERSON) {
        this.TRADE_PERSON = TRADE_PERSON;
    }

    public String getTRADE_PERSON_NAME() {
        return TRADE_PERSON_NAME;
    }

    public void setTRADE_PERSON_NAME(String TRADE_PERSON_NAME) {
        this.TRADE_PERSON_NAME = TRADE_PERSON_NAME;
    }

    public String getTRADE_PERSON_PHONE() {
        return TRADE_PERSON_PHONE;
    }

    public void setTRADE_PERSON_PHONE(String TRADE_PERSON_PHONE) {
        this.TRADE_PERSON_PHONE = TRADE_PERSON_PHONE;
    }

    public String getTRADE_TYPE() {
        return TRADE_TYPE;
    }

    public void setTRADE_TYPE(String TRADE_TYPE) {
        this.TRADE_TYPE = TRADE_TYPE;
    }

    public String getTRADE_TYPE_NAME() {
        return TRADE_TYPE_NAME;
    }

    public void setTRADE_TYPE_NAME(String TRADE_TYPE_NAME) {
        this.TRADE_TYPE_NAME = TRADE_TYPE_NAME;
    }

    public List<ATTRINFOLISTBean> getATTR_INFO_LIST() {
        // Returns the same list object that was passed to the setter. Additions or removals made
        // through either reference are seen through the other.
        return ATTR_INFO_LIST;
    }

    public void setATTR_INFO_LIST(List<ATTRINFOLISTBean> ATTR_INFO_LIST) {
        // The reference is stored without a copy or null check. Passing null makes the getter
        // return null, and duplicate or null elements inside the list are kept as they are.
        this.ATTR_INFO_LIST = ATTR_INFO_LIST;
    }

    public List<PHONENUMBERLISTBean> getPHONENUMBER_LIST() {
        return PHONENUMBER_LIST;
    }

    public void setPHONENUMBER_LIST(List<PHONENUMBERLISTBean> PHONENUMBER_LIST) {
        // Same sharing as setATTR_INFO_LIST: the caller's list becomes this bean's list.
        this.PHONENUMBER_LIST = PHONENUMBER_LIST;
    }

    /**
     * A static nested class, so instances are created without an outer SubmitTradeBean and
     * attached to a trade through setATTR_MAP.
     */
    public static class ATTRMAPBean {

        /**
         * All thirteen fields are Strings, including the fee fields. Any arithmetic on
         * TRADE_PAY_FEE, TRADE_TOTAL_FEE or TRADE_TOTAL_SALE_FEE therefore needs parsing outside
         * this class, and null or non-numeric text is stored unchanged.
         */
        private String BUILDING_NUMBER;
        private String CONTACT_PERSON;
        private String CONTACT_PHONE;
        private String DOOR_NUMBER;
        /**
         * IF_INSTALLING_PAY is free text; no set of allowed values is enforced here.
         */
        private String IF_INSTALLING_PAY;
        private String INSTALL_AREA_NAME;
        /**
         * The INSTALL_ location codes are separate from the outer bean's PROVINCE_CODE,
         * EPARCHY_CODE and CITY_CODE, and nothing copies between them.
         */
        private String INSTALL_CITY_CODE;
        private String INSTALL_COMMUNITY_CODE;
        private String INSTALL_EPARCHY_CODE;
        private String INSTALL_PROVINCE_CODE;
        private String TRADE_PAY_FEE;
        private String TRADE_TOTAL_FEE;
        private String TRADE_TOTAL_SALE_FEE;

        public String getBUILDING_NUMBER() {
            return BUILDING_NUMBER;
        }

        public void setBUILDING_NUMBER(String BUILDING_NUMBER) {
            this.BUILDING_NUMBER = BUILDING_NUMBER;
        }

        public String getCONTACT_PERSON() {
            return CONTACT_PERSON;
        }

        public void setCONTACT_PERSON(String CONTACT_PERSON) {
            this.CONTACT_PERSON = CONTACT_PERSON;
        }

        public String getCONTACT_PHONE() {
            return CONTACT_PHONE;
        }

        public void setCONTACT_PHONE(String CONTACT_PHONE) {
            this.CONTACT_PHONE = CONTACT_PHONE;
        }

        public String getDOOR_NUMBER() {
            return DOOR_NUMBER;
        }

        public void setDOOR_NUMBER(String DOOR_NUMBER) {
            this.DOOR_NUMBER = DOOR_NUMBER;
        }

        public String getIF_INSTALLING_PAY() {
            return IF_INSTALLING_PAY;
        }

        public void setIF_INSTALLING_PAY(String IF_INSTALLING_PAY) {
            this.IF_INSTALLING_PAY = IF_INSTALLING_PAY;
        }

        public String getINSTALL_AREA_NAME() {
            return INSTALL_AREA_NAME;
        }

        public void setINSTALL_AREA_NAME(String INSTALL_AREA_NAME) {
            this.INSTALL_AREA_NAME = INSTALL_AREA_NAME;
        }

        public String getINSTALL_CITY_CODE() {
            return INSTALL_CITY_CODE;
        }

        public void setINSTALL_CITY_CODE(String INSTALL_CITY_CODE) {
            this.INSTALL_CITY_CODE = INSTALL_CITY_CODE;
        }

        public String getINSTALL_COMMUNITY_CODE() {
            return INSTALL_COMMUNITY_CODE;
        }

        public void setINSTALL_COMMUNITY_CODE(String INSTALL_COMMUNITY_CODE) {
            this.INSTALL_COMMUNITY_CODE = INSTALL_COMMUNITY_CODE;
        }

        public String getINSTALL_EPARCHY_CODE() {
            return INSTALL_EPARCHY_CODE;
        }

        public void setINSTALL_EPARCHY_CODE(String INSTALL_EPARCHY_CODE) {
            this.INSTALL_EPARCHY_CODE = INSTALL_EPARCHY_CODE;
        }

        public String getINSTALL_PROVINCE_CODE() {
            return INSTALL_PROVINCE_CODE;
        }

        public void setINSTALL_PROVINCE_CODE(String INSTALL_PROVINCE_CODE) {
            this.INSTALL_PROVINCE_CODE = INSTALL_PROVINCE_CODE;
        }

        public String getTRADE_PAY_FEE() {
            return TRADE_PAY_FEE;
        }

        public void setTRADE_PAY_FEE(String TRADE_PAY_FEE) {
            this.TRADE_PAY_FEE = TRADE_PAY_FEE;
        }

        public String getTRADE_TOTAL_FEE() {
            return TRADE_TOTAL_FEE;
        }

        public void setTRADE_TOTAL_FEE(String TRADE_TOTAL_FEE) {
            this.TRADE_TOTAL_FEE = TRADE_TOTAL_FEE;
        }

        public String getTRADE_TOTAL_SALE_FEE() {
            return TRADE_TOTAL_SALE_FEE;
        }

        public void setTRADE_TOTAL_SALE_FEE(String TRADE_TOTAL_SALE_FEE) {
            this.TRADE_TOTAL_SALE_FEE = TRADE_TOTAL_SALE_FEE;
        }
    }

    /**
     * A static nested holder for one product record, attached through setPRODUCT_INFO. Its fields
     * duplicate some outer-bean fields without being tied to them.
     */
    public static class PRODUCTINFOBean {

        /**
         * FEE, REWARD_FEE and SALE_FEE are ints, each paired with a String field of the same name
         * plus _STR. The setters never convert between them: setFEE(1500) leaves FEE_STR at its
         * old value, so the pair disagrees until both are set.
         */
        private int FEE;
        private String FEE_STR;
        private int ID;
        private String PRODUCT_CODE;
        private String PRODUCT_GROUP;
        private String PRODUCT_GROUP_NAME;
        private String PRODUCT_NAME;
        private String PRODUCT_TYPE;
        private String REMARK;
        private int REWARD_FEE;
        private String REWARD_FEE_STR;
        private int SALE_FEE;
        private String SALE_FEE_STR;
        /**
         * SCORE is a primitive int, reading 0 when never set.
         */
        private int SCORE;
        private String SYS_CODE;
        private String SYS_CODE_NAME;
        /**
         * TRADE_NO here is not checked against the outer bean's TRADE_NO.
         */
        private String TRADE_NO;

        public int getFEE() {
            return FEE;
        }

        /**
         * Any int is stored, negative values and zero included; no sum with SALE_FEE or REWARD_FEE
         * is computed here.
         */
        public void setFEE(int FEE) {
            this.FEE = FEE;
        }

        public String getFEE_STR() {
            return FEE_STR;
        }

        public void setFEE_STR(String FEE_STR) {
            this.FEE_STR = FEE_STR;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getPRODUCT_CODE() {
            return PRODUCT_CODE;
        }

        public void setPRODUCT_CODE(String PRODUCT_CODE) {
            this.PRODUCT_CODE = PRODUCT_CODE;
        }

        public String getPRODUCT_GROUP() {
            return PRODUCT_GROUP;
        }

        public void setPRODUCT_GROUP(String PRODUCT_GROUP) {
            this.PRODUCT_GROUP = PRODUCT_GROUP;
        }

        public String getPRODUCT_GROUP_NAME() {
            return PRODUCT_GROUP_NAME;
        }

        public void setPRODUCT_GROUP_NAME(String PRODUCT_GROUP_NAME) {
            this.PRODUCT_GROUP_NAME = PRODUCT_GROUP_NAME;
        }

        public String getPRODUCT_NAME() {
            return PRODUCT_NAME;
        }

        public void setPRODUCT_NAME(String PRODUCT_NAME) {
            this.PRODUCT_NAME = PRODUCT_NAME;
        }

        public String getPRODUCT_TYPE() {
            return PRODUCT_TYPE;
        }

        public void setPRODUCT_TYPE(String PRODUCT_TYPE) {
            this.PRODUCT_TYPE = PRODUCT_TYPE;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public int getREWARD_FEE() {
            return REWARD_FEE;
        }

        public void setREWARD_FEE(int REWARD_FEE) {
            this.REWARD_FEE = REWARD_FEE;
        }

        public String getREWARD_FEE_STR() {
            return REWARD_FEE_STR;
        }

        public void setREWARD_FEE_STR(String REWARD_FEE_STR) {
            this.REWARD_FEE_STR = REWARD_FEE_STR;
        }

        public int getSALE_FEE() {
            return SALE_FEE;
        }

        public void setSALE_FEE(int SALE_FEE) {
            this.SALE_FEE = SALE_FEE;
        }

        public String getSALE_FEE_STR() {
            return SALE_FEE_STR;
        }

        public void setSALE_FEE_STR(String SALE_FEE_STR) {
            this.SALE_FEE_STR = SALE_FEE_STR;
        }

        public int getSCORE() {
            return SCORE;
        }

        public void setSCORE(int SCORE) {
            this.SCORE = SCORE;
        }

        public String getSYS_CODE() {
            return SYS_CODE;
        }

        public void setSYS_CODE(String SYS_CODE) {
            this.SYS_CODE = SYS_CODE;
        }

        public String getSYS_CODE_NAME() {
            return SYS_CODE_NAME;
        }

        public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
            this.SYS_CODE_NAME = SYS_CODE_NAME;
        }

        public String getTRADE_NO() {
            return TRADE_NO;
        }

        public void setTRADE_NO(String TRADE_NO) {
            this.TRADE_NO = TRADE_NO;
        }
    }

    /**
     * A static nested holder for identity-document data, attached through setPSPT_INFO.
     */
    public static class PSPTINFOBean {

        private String ADDRESS;
        private String AUTHORITY;
        /**
         * BIRTH and PERIOD are Strings with no format parsed or checked, so any text, including
         * empty or null, is stored as given.
         */
        private String BIRTH;
        private String CUST_NAME;
        private String ETHNICITY;
        private int ID;
        private String PERIOD;
        /**
         * PHOTO_BUFFER is a String held as received; no encoding or decoding happens in this
         * class.
         */
        private String PHOTO_BUFFER;
        private String PSPT_NO;
        private String SAMID;
        private String SEX;
        private String TRADE_NO;

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getAUTHORITY() {
            return AUTHORITY;
        }

        public void setAUTHORITY(String AUTHORITY) {
            this.AUTHORITY = AUTHORITY;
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

        public String getETHNICITY() {
            return ETHNICITY;
        }

        public void setETHNICITY(String ETHNICITY) {
            this.ETHNICITY = ETHNICITY;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getPERIOD() {
            return PERIOD;
        }

        public void setPERIOD(String PERIOD) {
            this.PERIOD = PERIOD;
        }

        public String getPHOTO_BUFFER() {
            return PHOTO_BUFFER;
        }

        public void setPHOTO_BUFFER(String PHOTO_BUFFER) {
            // Text of any length is accepted; the class places no size limit on it.
            this.PHOTO_BUFFER = PHOTO_BUFFER;
        }

        public String getPSPT_NO() {
            return PSPT_NO;
        }

        public void setPSPT_NO(String PSPT_NO) {
            this.PSPT_NO = PSPT_NO;
        }

        public String getSAMID() {
            return SAMID;
        }

        public void setSAMID(String SAMID) {
            this.SAMID = SAMID;
        }

        public String getSEX() {
            return SEX;
        }

        public void setSEX(String SEX) {
            this.SEX = SEX;
        }

        public String getTRADE_NO() {
            return TRADE_NO;
        }

        public void setTRADE_NO(String TRADE_NO) {
            this.TRADE_NO = TRADE_NO;
        }
    }

    /**
     * A static nested holder for one attribute entry. Each entry carries a code and a value, each
     * with its own display name, all set independently.
     */
    public static class ATTRINFOLISTBean {

        private String ATTR_CODE;
        private String ATTR_CODE_NAME;
        /**
         * ATTR_VALUE is declared as a String for every attribute, so a caller that needs a typed
         * value must convert it.
         */
        private String ATTR_VALUE;
        private String ATTR_VALUE_NAME;

        public String getATTR_CODE() {
            return ATTR_CODE;
        }

        public void setATTR_CODE(String ATTR_CODE) {
            this.ATTR_CODE = ATTR_CODE;
        }

        public String getATTR_CODE_NAME() {
            return ATTR_CODE_NAME;
        }

        public void setATTR_CODE_NAME(String ATTR_CODE_NAME) {
            this.ATTR_CODE_NAME = ATTR_CODE_NAME;
        }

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
    }

    /**
     * A static nested holder for one entry of PHONENUMBER_LIST; each entry is filled separately
     * through its own setters.
     */
    public static class PHONENUMBERLISTBean {

        /**
         * FEE/FEE_STR and SALE_FEE/SALE_FEE_STR follow the same unlinked int-and-text pattern as
         * in PRODUCTINFOBean.
         */
        private int FEE;
        private String FEE_STR;
        private int ID;
        /**
         * MODIFY_TAG and MODIFY_TAG_NAME are free text. The class checks no allowed values and
         * does not derive the name from the tag.
         */
        private String MODIFY_TAG;
        private String MODIFY_TAG_NAME;
        private String RES_CODE;
        private int SALE_FEE;
        private String SALE_FEE_STR;
        private String SEGMENT;
        private String SERIAL_NUMBER;
        private String SYS_CODE;
        private String SYS_CODE_NAME;
        /**
         * TRADE_NO is set per entry, so entries in the same list may carry different values;
         * nothing compares them.
         */
        private String TRADE_NO;

        public int getFEE() {
            return FEE;
        }

        public void setFEE(int FEE) {
            this.FEE = FEE;
        }

        public String getFEE_STR() {
            return FEE_STR;
        }

        public void setFEE_STR(String FEE_STR) {
            this.FEE_STR = FEE_STR;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getMODIFY_TAG() {
            return MODIFY_TAG;
        }

        public void setMODIFY_TAG(String MODIFY_TAG) {
            this.MODIFY_TAG = MODIFY_TAG;
        }

        public String getMODIFY_TAG_NAME() {
            return MODIFY_TAG_NAME;
        }

        public void setMODIFY_TAG_NAME(String MODIFY_TAG_NAME) {
            this.MODIFY_TAG_NAME = MODIFY_TAG_NAME;
        }

        public String getRES_CODE() {
            return RES_CODE;
        }

        public void setRES_CODE(String RES_CODE) {
            this.RES_CODE = RES_CODE;
        }

        public int getSALE_FEE() {
            return SALE_FEE;
        }

        public void setSALE_FEE(int SALE_FEE) {
            this.SALE_FEE = SALE_FEE;
        }

        public String getSALE_FEE_STR() {
            return SALE_FEE_STR;
        }

        public void setSALE_FEE_STR(String SALE_FEE_STR) {
            this.SALE_FEE_STR = SALE_FEE_STR;
        }

        public String getSEGMENT() {
            return SEGMENT;
        }

        public void setSEGMENT(String SEGMENT) {
            this.SEGMENT = SEGMENT;
        }

        public String getSERIAL_NUMBER() {
            return SERIAL_NUMBER;
        }

        public void setSERIAL_NUMBER(String SERIAL_NUMBER) {
            this.SERIAL_NUMBER = SERIAL_NUMBER;
        }

        public String getSYS_CODE() {
            return SYS_CODE;
        }

        public void setSYS_CODE(String SYS_CODE) {
            this.SYS_CODE = SYS_CODE;
        }

        public String getSYS_CODE_NAME() {
            return SYS_CODE_NAME;
        }

        public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
            this.SYS_CODE_NAME = SYS_CODE_NAME;
        }

        public String getTRADE_NO() {
            return TRADE_NO;
        }

        public void setTRADE_NO(String TRADE_NO) {
            this.TRADE_NO = TRADE_NO;
        }
    }
}
