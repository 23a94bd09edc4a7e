package com.soltalor.bld.bean.jdtrade;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class JDTradeListBean extends BaseBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String TRADE_DATE_STR;
        private String STATUS_NAME;
        private String STATUS;
        private String TRADE_TYPE_NAME;
        private String SERIAL_NUMBER;
        private String TRADE_NO;

        public String getTRADE_DATE_STR() {
            return TRADE_DATE_STR;
        }

        public String getSTATUS_NAME() {
            return STATUS_NAME;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public String getTRADE_TYPE_NAME() {
            return TRADE_TYPE_NAME;
        }

        public String getSERIAL_NUMBER() {
            return SERIAL_NUMBER;
        }

        public String getTRADE_NO() {
            return TRADE_NO;
        }
    }
}
