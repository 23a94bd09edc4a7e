package com.soltalor.bld.bean.adsl.twostep.fusion.formal;

import com.soltalor.bld.bean.BaseBean;

import com.soltalor.bld.util.GroupUtil;

import java.io.Serializable;
import java.util.List;

public class FusionFormalInitBean extends BaseBean implements Serializable {
    private TradeMapBean tradeMap;
    private List<ProductFusionBean> list;
    private String ifSrb;
    private String mobileSrbAccount;

    public TradeMapBean getTradeMap() {
        return tradeMap;
    }

    public List<ProductFusionBean> getList() {
        return list;
    }

    public String getIfSrb() {
        return ifSrb;
    }

    public String getMobileSrbAccount() {
        return mobileSrbAccount;
    }

    public static class ProductFusionBean implements Serializable, GroupUtil.HasGroupBean {
        private String GROUP_NAME;
        private String FEE;
        private String TRADE_TYPE;
        private String SYS_CODE;
        private String FEE_STR;
        private String PRODUCT_NAME;
        private String PRODUCT_APP_DESC;
        private ATTRMAPBean ATTR_MAP;
        private String PRODUCT_CODE;

        public String getFEE() {
            return FEE;
        }

        public String getTRADE_TYPE() {
            return TRADE_TYPE;
        }

        public String getSYS_CODE() {
            return SYS_CODE;
        }

        public String getFEE_STR() {
            return FEE_STR;
        }

        public String getPRODUCT_NAME() {
            return PRODUCT_NAME;
        }

        public String getPRODUCT_APP_DESC() {
            return PRODUCT_APP_DESC;
        }

        public ATTRMAPBean getATTR_MAP() {
            return ATTR_MAP;
        }

        public String getPRODUCT_CODE() {
            return PRODUCT_CODE;
        }

        /** The product group (GROUP_NAME) that the product list is grouped by. */
        @Override
        public String getGroup() {
            return GROUP_NAME;
        }

        public static class ATTRMAPBean implements Serializable {
            private String MIN_NEW_MOBILE_PHONE_NUM;
            private String MIN_MOBILE_PHONE_NUM;
            private String MAX_MOBILE_PHONE_NUM;
            private String PRODUCT_CONTRACT_URL;
            private String IF_PRODUCT_CONTRACT;
            private String IF_APP_SIGN;

            public String getMIN_NEW_MOBILE_PHONE_NUM() {
                return MIN_NEW_MOBILE_PHONE_NUM;
            }

            public String getMIN_MOBILE_PHONE_NUM() {
                return MIN_MOBILE_PHONE_NUM;
            }

            public String getMAX_MOBILE_PHONE_NUM() {
                return MAX_MOBILE_PHONE_NUM;
            }

            public String getPRODUCT_CONTRACT_URL() {
                return PRODUCT_CONTRACT_URL;
            }

            public String getIF_PRODUCT_CONTRACT() {
                return IF_PRODUCT_CONTRACT;
            }

            public String getIF_APP_SIGN() {
                return IF_APP_SIGN;
            }
        }
    }

    public static class TradeMapBean implements Serializable {
        private ATTRMAPBean ATTR_MAP;
        private String SYS_CODE_NAME;
        private String TRADE_NO;
        private List<ListBean> ATTR_INFO_LIST;
        private String SYS_CODE;
        private String TRADE_TYPE;

        public ATTRMAPBean getATTR_MAP() {
            return ATTR_MAP;
        }

        public String getSYS_CODE_NAME() {
            return SYS_CODE_NAME;
        }

        public String getTRADE_NO() {
            return TRADE_NO;
        }

        public List<ListBean> getATTR_INFO_LIST() {
            return ATTR_INFO_LIST;
        }

        public String getSYS_CODE() {
            return SYS_CODE;
        }

        public String getTRADE_TYPE() {
            return TRADE_TYPE;
        }

        public static class ATTRMAPBean implements Serializable {
            private String INSTALL_AREA_NAME;
            private String INSTALL_ADDRESS;
            private String MOBILE_ADDRESS_NAME;

            public String getINSTALL_AREA_NAME() {
                return INSTALL_AREA_NAME;
            }

            public String getINSTALL_ADDRESS() {
                return INSTALL_ADDRESS;
            }

            public String getMOBILE_ADDRESS_NAME() {
                return MOBILE_ADDRESS_NAME;
            }
        }

        public static class ListBean implements Serializable {
            private String ATTR_VALUE_NAME;

            public String getATTR_VALUE_NAME() {
                return ATTR_VALUE_NAME;
            }
        }
    }
}
