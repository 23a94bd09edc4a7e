package com.soltalor.bld.bean.adsl.twostep.fusion.formal;

import com.soltalor.bld.bean.BaseBean;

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

    public static class ProductFusionBean implements Serializable {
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

        public static class ATTRMAPBean implements Serializable {
            private String IF_APP_SIGN;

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
        }

        public static class ListBean implements Serializable {
        }
    }
}
