/*
 * Models one shop trade order as a tree of plain mutable beans. The outer bean holds a single
 * OrderBean, which holds an attribute map, posting details, a list of items and a list of item
 * details. Every class only stores and returns values through getter and setter pairs. No field is
 * computed from another, validated or given a default beyond Java's own zero and null. The nested
 * classes are static, so each can be created on its own and attached through a setter. Reading a
 * deep value means null-checking every level, since any object or list left unset is null.
 */
package com.soltalor.bld.bean.z;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class ShopTradeInforBean extends BaseBean {

    /**
     * The one order this bean carries. It is null until setOrder is called, so callers must check
     * it before reading any order field.
     */
    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * A static nested class, so it is created as new ShopTradeInforBean.OrderBean() without an
     * outer instance. All its nested types are static as well.
     */
    public static class OrderBean {
        /**
         * Refers to OrderBean.ATTRMAPBean, the map with FINISH_PERSON and TRANSACTION_NO. It is
         * not the ITEMLISTBean member class of the same simple name.
         */
        private ATTRMAPBean ATTR_MAP;
        private String CANCEL_TAG;
        /**
         * CITY, EPARCHY and PROVINCE each come as a code plus a name, and nothing here checks
         * these fields against each other.
         */
        private String CITY_CODE;
        private String CITY_NAME;
        private String EPARCHY_CODE;
        private String EPARCHY_NAME;
        /**
         * An int, so it holds at most 2,147,483,647 and is 0 when never set. FEE_STR is a separate
         * field and is not derived from it.
         */
        private int FEE;
        private String FEE_STR;
        /**
         * Both dates are longs that are 0 when unset, each kept apart from its _STR string.
         * Setting one never updates the other, so the two can disagree if only one is set.
         */
        private long FINISH_DATE;
        private String FINISH_DATE_STR;
        /**
         * This ID is distinct from the ID fields in POSTINFOBean, ITEMLISTBean and
         * ITEMDETAILLISTBean, and each is set on its own.
         */
        private int ID;
        private long ORDER_DATE;
        private String ORDER_DATE_STR;
        private String ORDER_DEPART_CODE;
        private String ORDER_DEPART_NAME;
        private String ORDER_FROM;
        /**
         * ORDER_KIND and ORDER_KIND_NAME are set separately, like the other code and name pairs in
         * this class. A name can therefore be null or out of step while its code is present.
         */
        private String ORDER_KIND;
        private String ORDER_KIND_NAME;
        /**
         * ORDER_NO is repeated in POSTINFOBean, ITEMLISTBean and ITEMDETAILLISTBean as independent
         * fields. Nothing here copies this value down or checks that the copies match.
         */
        private String ORDER_NO;
        private String ORDER_PERSON;
        private String ORDER_PERSON_NAME;
        private String ORDER_STORE_CODE;
        /**
         * A single posting record per order, unlike the item data, which comes as lists.
         */
        private POSTINFOBean POST_INFO;
        private String PROVINCE_CODE;
        private String PROVINCE_NAME;
        /**
         * STATUS and STATUS_NAME are independent strings, and the bean does not look up one from
         * the other.
         */
        private String STATUS;
        private String STATUS_NAME;
        /**
         * Both lists stay null until set, not empty by default. Their setters keep the caller's
         * list reference, so changes to that list show through the getters.
         */
        private List<ITEMDETAILLISTBean> ITEM_DETAIL_LIST;
        /**
         * ITEM_LIST and ITEM_DETAIL_LIST are separate lists with no rule on size or order between
         * them. An order can have items and no details, or the reverse.
         */
        private List<ITEMLISTBean> ITEM_LIST;

        public ATTRMAPBean getATTR_MAP() {
            return ATTR_MAP;
        }

        /**
         * Takes an OrderBean.ATTRMAPBean and stores the reference, so later changes to that object
         * show through getATTR_MAP.
         */
        public void setATTR_MAP(ATTRMAPBean ATTR_MAP) {
            this.ATTR_MAP = ATTR_MAP;
        }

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

        public long getFINISH_DATE() {
            return FINISH_DATE;
        }

        public void setFINISH_DATE(long FINISH_DATE) {
            this.FINISH_DATE = FINISH_DATE;
        }

        public String getFINISH_DATE_STR() {
            return FINISH_DATE_STR;
        }

        public void setFINISH_DATE_STR(String FINISH_DATE_STR) {
            this.FINISH_DATE_STR = FINISH_DATE_STR;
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

        /**
         * Stores the posting object as passed, and passing null removes it.
         */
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

        public List<ITEMDETAILLISTBean> getITEM_DETAIL_LIST() {
            return ITEM_DETAIL_LIST;
        }

        /**
         * Stores the reference without copying, and passing null clears the list.
         */
        public void setITEM_DETAIL_LIST(List<ITEMDETAILLISTBean> ITEM_DETAIL_LIST) {
            this.ITEM_DETAIL_LIST = ITEM_DETAIL_LIST;
        }

        public List<ITEMLISTBean> getITEM_LIST() {
            return ITEM_LIST;
        }

        public void setITEM_LIST(List<ITEMLISTBean> ITEM_LIST) {
            this.ITEM_LIST = ITEM_LIST;
        }

        /**
         * The order-level attribute map, with its two string entries fixed as fields rather than
         * held in a Map. Adding a key means adding a field and its accessors.
         */
        public static class ATTRMAPBean {
            private String FINISH_PERSON;
            private String TRANSACTION_NO;

            public String getFINISH_PERSON() {
                return FINISH_PERSON;
            }

            public void setFINISH_PERSON(String FINISH_PERSON) {
                this.FINISH_PERSON = FINISH_PERSON;
            }

            public String getTRANSACTION_NO() {
                return TRANSACTION_NO;
            }

            public void setTRANSACTION_NO(String TRANSACTION_NO) {
                this.TRANSACTION_NO = TRANSACTION_NO;
            }
        }

        /**
         * Posting details for the order. Its ORDER_NO and ID are its own copies and are not kept
         * in step with the OrderBean fields.
         */
        public static class POSTINFOBean {
            private int ID;
            private String ORDER_NO;
            private String POST_ADDRESS;
            private String POST_COMPANY;
            private String POST_COMPANY_NAME;
            private String POST_NAME;
            private String POST_PHONE;
            private String POST_STAFF_CODE;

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

            public String getPOST_COMPANY() {
                return POST_COMPANY;
            }

            public void setPOST_COMPANY(String POST_COMPANY) {
                this.POST_COMPANY = POST_COMPANY;
            }

            public String getPOST_COMPANY_NAME() {
                return POST_COMPANY_NAME;
            }

            public void setPOST_COMPANY_NAME(String POST_COMPANY_NAME) {
                this.POST_COMPANY_NAME = POST_COMPANY_NAME;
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

            public String getPOST_STAFF_CODE() {
                return POST_STAFF_CODE;
            }

            public void setPOST_STAFF_CODE(String POST_STAFF_CODE) {
                this.POST_STAFF_CODE = POST_STAFF_CODE;
            }
        }

        /**
         * One entry of ITEM_LIST. ITEM_PRICE, ITEM_PRICE_STR and TOTEL_PRICE_STR are stored as
         * given, so no total is computed from price and count here.
         */
        public static class ITEMLISTBean {
            /**
             * Inside ITEMLISTBean, the simple name ATTRMAPBean resolves to the member class
             * declared below, which shadows OrderBean.ATTRMAPBean. This field therefore holds
             * BRAND_CODE, DEVICE_MODEL and SYS_CODE, and an OrderBean.ATTRMAPBean instance cannot
             * be assigned to it.
             */
            private ATTRMAPBean ATTR_MAP;
            private int ID;
            private String ITEM_CODE;
            /**
             * Count and price are ints that are 0 when unset. For example, a count of 2 at a price
             * of 1500 still leaves TOTEL_PRICE_STR null unless a caller sets it.
             */
            private int ITEM_COUNT;
            private String ITEM_KIND;
            private String ITEM_KIND_NAME;
            private String ITEM_NAME;
            private int ITEM_PRICE;
            private String ITEM_PRICE_STR;
            /**
             * ORDER_ITEM_CODE also appears in ITEMDETAILLISTBean. To pair a detail row with its
             * item, the caller must compare these strings, as no object reference ties the two
             * together.
             */
            private String ORDER_ITEM_CODE;
            private String ORDER_NO;
            private String REMARK;
            private String TOTEL_PRICE_STR;
            /**
             * The attribute rows for this item. Being a list, it can hold the same ATTR_CODE more
             * than once, and nothing removes duplicates.
             */
            private List<ATTRINFOLISTBean> ATTR_INFO_LIST;

            public ATTRMAPBean getATTR_MAP() {
                return ATTR_MAP;
            }

            /**
             * Stores the item-level map reference as passed, and null clears it. An order-level
             * ATTRMAPBean is not accepted by this parameter type.
             */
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

            /**
             * Keeps the caller's list reference, and passing null leaves the item with no
             * attribute rows.
             */
            public void setATTR_INFO_LIST(List<ATTRINFOLISTBean> ATTR_INFO_LIST) {
                this.ATTR_INFO_LIST = ATTR_INFO_LIST;
            }

            /**
             * The item-level attribute map, a different class from OrderBean.ATTRMAPBean despite
             * the shared simple name. The two share no fields, and neither converts to the other.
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

            /**
             * One attribute row holding a code and a value, each with its own name string. The
             * name fields are stored as given, not looked up from the codes.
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
        }

        /**
         * One row of ITEM_DETAIL_LIST, carrying ORDER_NO and ORDER_ITEM_CODE as plain strings. Its
         * link to an order and an item holds only while a caller keeps those values matching.
         */
        public static class ITEMDETAILLISTBean {
            private int ID;
            private String ORDER_ITEM_CODE;
            private String ORDER_NO;
            /**
             * RCODE and RES_CODE are two separate fields with no rule between them here.
             */
            private String RCODE;
            private String REMARK;
            private String RES_CODE;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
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

            public String getRCODE() {
                return RCODE;
            }

            public void setRCODE(String RCODE) {
                this.RCODE = RCODE;
            }

            public String getREMARK() {
                return REMARK;
            }

            public void setREMARK(String REMARK) {
                this.REMARK = REMARK;
            }

            public String getRES_CODE() {
                return RES_CODE;
            }

            public void setRES_CODE(String RES_CODE) {
                this.RES_CODE = RES_CODE;
            }
        }
    }
}
