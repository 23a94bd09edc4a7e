package com.soltalor.bld.bean.traffic;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TrafficListBean extends BaseBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String SYS_CODE;
        private String PRODUCT_CODE;
        private String PRODUCT_APP_DESC;
        private ATTRMAPBean ATTR_MAP;
        private String ATTR_VALUE;
        private String PRODUCT_NAME;

        public String getSYS_CODE() {
            return SYS_CODE;
        }

        public String getPRODUCT_CODE() {
            return PRODUCT_CODE;
        }

        public String getPRODUCT_APP_DESC() {
            return PRODUCT_APP_DESC;
        }

        public ATTRMAPBean getATTR_MAP() {
            return ATTR_MAP;
        }

        public String getATTR_VALUE() {
            return ATTR_VALUE;
        }

        public String getPRODUCT_NAME() {
            return PRODUCT_NAME;
        }

        public static class ATTRMAPBean implements Serializable {
            private String IF_NEED_PASSWORD;

            public String getIF_NEED_PASSWORD() {
                return IF_NEED_PASSWORD;
            }
        }
    }
}
