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
        private String ATTR_VALUE;
        private String PRODUCT_NAME;

        public String getATTR_VALUE() {
            return ATTR_VALUE;
        }

        public String getPRODUCT_NAME() {
            return PRODUCT_NAME;
        }
    }
}
