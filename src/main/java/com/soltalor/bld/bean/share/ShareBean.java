package com.soltalor.bld.bean.share;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ShareBean extends BaseBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String storeTradeCount;
        private String SHARE_TYPE;
        private String storeOpenCount;
        private String READ_COUNT;
        private String SHARE_COUNT;
        private String SHARE_IMAGE;
        private String SHARE_CODE;
        private String SHARE_URL;
        private String SHARE_DESC;

        public void setStoreTradeCount(String storeTradeCount) {
            this.storeTradeCount = storeTradeCount;
        }

        public void setStoreOpenCount(String storeOpenCount) {
            this.storeOpenCount = storeOpenCount;
        }

        public String getStoreTradeCount() {
            return storeTradeCount;
        }

        public String getSHARE_TYPE() {
            return SHARE_TYPE;
        }

        public String getStoreOpenCount() {
            return storeOpenCount;
        }

        public String getREAD_COUNT() {
            return READ_COUNT;
        }

        public String getSHARE_COUNT() {
            return SHARE_COUNT;
        }

        public String getSHARE_IMAGE() {
            return SHARE_IMAGE;
        }

        public String getSHARE_CODE() {
            return SHARE_CODE;
        }

        public String getSHARE_URL() {
            return SHARE_URL;
        }

        public String getSHARE_DESC() {
            return SHARE_DESC;
        }
    }
}
