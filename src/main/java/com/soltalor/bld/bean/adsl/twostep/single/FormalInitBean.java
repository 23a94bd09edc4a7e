package com.soltalor.bld.bean.adsl.twostep.single;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FormalInitBean extends BaseBean implements Serializable {
    private TradeMapBean tradeMap;
    private List<ProductListBean> list;
    private String ifSrb;
    private String mobileSrbAccount;

    public TradeMapBean getTradeMap() {
        return tradeMap;
    }

    public List<ProductListBean> getList() {
        return list;
    }

    public String getIfSrb() {
        return ifSrb;
    }

    public String getMobileSrbAccount() {
        return mobileSrbAccount;
    }

    public static class TradeMapBean implements Serializable {
        private ATTRMAPBean ATTR_MAP;
        private List<ListBean> ATTR_INFO_LIST;
        private String SYS_CODE;
        private String SYS_CODE_NAME;
        private String SERIAL_NUMBER;

        public ATTRMAPBean getATTR_MAP() {
            return ATTR_MAP;
        }

        public List<ListBean> getATTR_INFO_LIST() {
            return ATTR_INFO_LIST;
        }

        public String getSYS_CODE() {
            return SYS_CODE;
        }

        public String getSYS_CODE_NAME() {
            return SYS_CODE_NAME;
        }

        public String getSERIAL_NUMBER() {
            return SERIAL_NUMBER;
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
            private String ATTR_VALUE;

            public String getATTR_VALUE() {
                return ATTR_VALUE;
            }
        }
    }

    public static class ProductListBean implements Serializable {
        private String FEE;
        private ATTRMAPBean ATTR_MAP;
        private String REMARK;
        private String FEE_STR;
        private String PRODUCT_NAME;
        private String PRODUCT_APP_DESC;
        private String PRODUCT_CODE;

        public String getFEE() {
            return FEE;
        }

        public ATTRMAPBean getATTR_MAP() {
            return ATTR_MAP;
        }

        public String getREMARK() {
            return REMARK;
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

        public String getPRODUCT_CODE() {
            return PRODUCT_CODE;
        }

        public static class ATTRMAPBean implements Serializable {
            private String PRODUCT_CONTRACT_URL;
            private String IF_PRODUCT_CONTRACT;
            private String IF_APP_SIGN;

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
}
