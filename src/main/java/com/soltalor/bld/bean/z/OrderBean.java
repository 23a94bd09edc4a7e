/*
 * Models an order as a tree of plain objects. The order holds region, department, person, status
 * and fee fields, plus one POSTINFOBean with delivery details and a list of ITEMLISTBean lines.
 * Each line carries an ATTRMAPBean and a list of ATTRINFOLISTBean code and value entries. Every
 * class here only stores and returns values, and none derives one field from another. Numeric
 * fields are primitives that read 0 when never set, while their display forms are separate Strings
 * that must be filled in on their own.
 */
package com.soltalor.bld.bean.z;

import java.util.List;

public class OrderBean {

    /**
     * CANCEL_TAG is a String, not a boolean, so callers decide whether an order is cancelled by
     * comparing text.
     */
    private String CANCEL_TAG;
    /**
     * Region data is held as code and name pairs at three levels, province, eparchy and city, and
     * each pair is set independently with no lookup between code and name.
     */
    private String CITY_CODE;
    private String CITY_NAME;
    private String EPARCHY_CODE;
    private String EPARCHY_NAME;
    /**
     * FEE is an int and FEE_STR a separate String, and setting one never updates the other, so
     * changing the amount means refreshing both to keep them in step.
     */
    private int FEE;
    private String FEE_STR;
    /**
     * ID is a primitive that reads 0 when absent, which cannot be told apart from an explicit 0.
     */
    private int ID;
    /**
     * ORDER_DATE is a long whose unit this class does not fix, and ORDER_DATE_STR, its text form,
     * is not derived from it here.
     */
    private long ORDER_DATE;
    private String ORDER_DATE_STR;
    /**
     * Department and person come as code and name pairs, while ORDER_STORE_CODE has no name
     * partner.
     */
    private String ORDER_DEPART_CODE;
    private String ORDER_DEPART_NAME;
    private String ORDER_FROM;
    /**
     * ORDER_KIND and ORDER_KIND_NAME are independent, and no mapping from kind code to name exists
     * in this class.
     */
    private String ORDER_KIND;
    private String ORDER_KIND_NAME;
    private String ORDER_NO;
    private String ORDER_PERSON;
    private String ORDER_PERSON_NAME;
    private String ORDER_STORE_CODE;
    /**
     * Stays null when no delivery info was supplied, and reading through it in that state throws
     * NullPointerException.
     */
    private POSTINFOBean POST_INFO;
    private String PROVINCE_CODE;
    private String PROVINCE_NAME;
    /**
     * STATUS and STATUS_NAME are set separately, and nothing keeps the name matching the code.
     */
    private String STATUS;
    private String STATUS_NAME;
    /**
     * Null until setITEM_LIST is called. The setter stores the caller's list reference itself, so
     * later changes to that list show through getITEM_LIST.
     */
    private List<ITEMLISTBean> ITEM_LIST;

    public String getCANCEL_TAG() {
        return CANCEL_TAG;
    }

    public void setCANCEL_TAG(String CANCEL_TAG) {
        this.CANCEL_TAG = CANCEL_TAG;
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

    public long getORDER_DATE() {
        return ORDER_DATE;
    }

    public void setORDER_DATE(long ORDER_DATE) {
        this.ORDER_DATE = ORDER_DATE;
    }

    public String getORDER_DATE_STR() {
        return ORDER_DATE_STR;
    }

    public void setORDER_DATE_STR(String ORDER_DATE_STR) {
        this.ORDER_DATE_STR = ORDER_DATE_STR;
    }

    public String getORDER_DEPART_CODE() {
        return ORDER_DEPART_CODE;
    }

    public void setORDER_DEPART_CODE(String ORDER_DEPART_CODE) {
        this.ORDER_DEPART_CODE = ORDER_DEPART_CODE;
    }

    public String getORDER_DEPART_NAME() {
        return ORDER_DEPART_NAME;
    }

    public void setORDER_DEPART_NAME(String ORDER_DEPART_NAME) {
        this.ORDER_DEPART_NAME = ORDER_DEPART_NAME;
    }

    public String getORDER_FROM() {
        return ORDER_FROM;
    }

    public void setORDER_FROM(String ORDER_FROM) {
        this.ORDER_FROM = ORDER_FROM;
    }

    public String getORDER_KIND() {
        return ORDER_KIND;
    }

    public void setORDER_KIND(String ORDER_KIND) {
        this.ORDER_KIND = ORDER_KIND;
    }

    public String getORDER_KIND_NAME() {
        return ORDER_KIND_NAME;
    }

    public void setORDER_KIND_NAME(String ORDER_KIND_NAME) {
        this.ORDER_KIND_NAME = ORDER_KIND_NAME;
    }

    public String getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(String ORDER_NO) {
        this.ORDER_NO = ORDER_NO;
    }

    public String getORDER_PERSON() {
        return ORDER_PERSON;
    }

    public void setORDER_PERSON(String ORDER_PERSON) {
        this.ORDER_PERSON = ORDER_PERSON;
    }

    public String getORDER_PERSON_NAME() {
        return ORDER_PERSON_NAME;
    }

    public void setORDER_PERSON_NAME(String ORDER_PERSON_NAME) {
        this.ORDER_PERSON_NAME = ORDER_PERSON_NAME;
    }

    public String getORDER_STORE_CODE() {
        return ORDER_STORE_CODE;
    }

    public void setORDER_STORE_CODE(String ORDER_STORE_CODE) {
        this.ORDER_STORE_CODE = ORDER_STORE_CODE;
    }

    public POSTINFOBean getPOST_INFO() {
        return POST_INFO;
    }

    public void setPOST_INFO(POSTINFOBean POST_INFO) {
        this.POST_INFO = POST_INFO;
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

    /**
     * Returns the stored reference, possibly null, so callers need a null check before iterating.
     */
    public List<ITEMLISTBean> getITEM_LIST() {
        return ITEM_LIST;
    }

    public void setITEM_LIST(List<ITEMLISTBean> ITEM_LIST) {
        this.ITEM_LIST = ITEM_LIST;
    }

    /**
     * Static nested, so it can be built without an OrderBean instance. Its ORDER_NO is stored
     * apart from the outer order's ORDER_NO, and nothing here checks that the two match.
     */
    public static class POSTINFOBean {

        /**
         * A primitive int, so a missing id reads as 0.
         */
        private int ID;
        private String ORDER_NO;
        private String POST_ADDRESS;
        private String POST_NAME;
        private String POST_PHONE;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getORDER_NO() {
            return ORDER_NO;
        }

        public void setORDER_NO(String ORDER_NO) {
            this.ORDER_NO = ORDER_NO;
        }

        public String getPOST_ADDRESS() {
            return POST_ADDRESS;
        }

        public void setPOST_ADDRESS(String POST_ADDRESS) {
            this.POST_ADDRESS = POST_ADDRESS;
        }

        public String getPOST_NAME() {
            return POST_NAME;
        }

        public void setPOST_NAME(String POST_NAME) {
            this.POST_NAME = POST_NAME;
        }

        public String getPOST_PHONE() {
            return POST_PHONE;
        }

        public void setPOST_PHONE(String POST_PHONE) {
            this.POST_PHONE = POST_PHONE;
        }
    }

    /**
     * One order line. Count, price and their text forms are held side by side with no arithmetic,
     * so ITEM_COUNT 2 and ITEM_PRICE 150 leave TOTEL_PRICE_STR untouched unless it is set
     * directly.
     */
    public static class ITEMLISTBean {

        /**
         * ATTR_MAP holds three fixed attributes and ATTR_INFO_LIST holds any number of entries.
         * They are filled separately, and either may be null.
         */
        private ATTRMAPBean ATTR_MAP;
        private int ID;
        private String ITEM_CODE;
        /**
         * ITEM_COUNT and ITEM_PRICE are ints that default to 0, and no range is enforced, so
         * negative values are stored as given.
         */
        private int ITEM_COUNT;
        /**
         * ITEM_KIND and ITEM_KIND_NAME are another independent code and name pair.
         */
        private String ITEM_KIND;
        private String ITEM_KIND_NAME;
        private String ITEM_NAME;
        private int ITEM_PRICE;
        private String ITEM_PRICE_STR;
        /**
         * ORDER_ITEM_CODE and ITEM_CODE are separate fields, and neither is filled from the other.
         */
        private String ORDER_ITEM_CODE;
        private String ORDER_NO;
        private String REMARK;
        private String TOTEL_PRICE_STR;
        /**
         * Null until set, and the setter keeps the caller's list reference without copying it.
         */
        private List<ATTRINFOLISTBean> ATTR_INFO_LIST;

        public ATTRMAPBean getATTR_MAP() {
            return ATTR_MAP;
        }

        public void setATTR_MAP(ATTRMAPBean ATTR_MAP) {
            this.ATTR_MAP = ATTR_MAP;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getITEM_CODE() {
            return ITEM_CODE;
        }

        public void setITEM_CODE(String ITEM_CODE) {
            this.ITEM_CODE = ITEM_CODE;
        }

        public int getITEM_COUNT() {
            return ITEM_COUNT;
        }

        public void setITEM_COUNT(int ITEM_COUNT) {
            this.ITEM_COUNT = ITEM_COUNT;
        }

        public String getITEM_KIND() {
            return ITEM_KIND;
        }

        public void setITEM_KIND(String ITEM_KIND) {
            this.ITEM_KIND = ITEM_KIND;
        }

        public String getITEM_KIND_NAME() {
            return ITEM_KIND_NAME;
        }

        public void setITEM_KIND_NAME(String ITEM_KIND_NAME) {
            this.ITEM_KIND_NAME = ITEM_KIND_NAME;
        }

        public String getITEM_NAME() {
            return ITEM_NAME;
        }

        public void setITEM_NAME(String ITEM_NAME) {
            this.ITEM_NAME = ITEM_NAME;
        }

        public int getITEM_PRICE() {
            return ITEM_PRICE;
        }

        public void setITEM_PRICE(int ITEM_PRICE) {
            this.ITEM_PRICE = ITEM_PRICE;
        }

        public String getITEM_PRICE_STR() {
            return ITEM_PRICE_STR;
        }

        public void setITEM_PRICE_STR(String ITEM_PRICE_STR) {
            this.ITEM_PRICE_STR = ITEM_PRICE_STR;
        }

        public String getORDER_ITEM_CODE() {
            return ORDER_ITEM_CODE;
        }

        public void setORDER_ITEM_CODE(String ORDER_ITEM_CODE) {
            this.ORDER_ITEM_CODE = ORDER_ITEM_CODE;
        }

        public String getORDER_NO() {
            return ORDER_NO;
        }

        public void setORDER_NO(String ORDER_NO) {
            this.ORDER_NO = ORDER_NO;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getTOTEL_PRICE_STR() {
            return TOTEL_PRICE_STR;
        }

        public void setTOTEL_PRICE_STR(String TOTEL_PRICE_STR) {
            this.TOTEL_PRICE_STR = TOTEL_PRICE_STR;
        }

        public List<ATTRINFOLISTBean> getATTR_INFO_LIST() {
            return ATTR_INFO_LIST;
        }

        public void setATTR_INFO_LIST(List<ATTRINFOLISTBean> ATTR_INFO_LIST) {
            this.ATTR_INFO_LIST = ATTR_INFO_LIST;
        }

        /**
         * One attribute entry pairing a code and a value, each with its own display-name String.
         * Nothing ensures that a name is present whenever its code is.
         */
        public static class ATTRINFOLISTBean {

            private String ATTR_CODE;
            private String ATTR_CODE_NAME;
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
         * A fixed set of three String attributes for the line, and any left unset stay null.
         */
        public static class ATTRMAPBean {

            private String BRAND_CODE;
            private String DEVICE_MODEL;
            private String SYS_CODE;

            public String getBRAND_CODE() {
                return BRAND_CODE;
            }

            public void setBRAND_CODE(String BRAND_CODE) {
                this.BRAND_CODE = BRAND_CODE;
            }

            public String getDEVICE_MODEL() {
                return DEVICE_MODEL;
            }

            public void setDEVICE_MODEL(String DEVICE_MODEL) {
                this.DEVICE_MODEL = DEVICE_MODEL;
            }

            public String getSYS_CODE() {
                return SYS_CODE;
            }

            public void setSYS_CODE(String SYS_CODE) {
                this.SYS_CODE = SYS_CODE;
            }
        }
    }
}
