package com.soltalor.bld.bean.z.store;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CardListBean extends BaseBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String STATUS_NAME;
        private String RES_KIND_NAME;
        private String RES_TYPE_NAME;
        private String SYS_CODE_NAME;
        private String SIM_CARD_NO;
        private String STATUS;

        public String getSTATUS_NAME() {
            return STATUS_NAME;
        }

        public String getRES_KIND_NAME() {
            return RES_KIND_NAME;
        }

        public String getRES_TYPE_NAME() {
            return RES_TYPE_NAME;
        }

        public String getSYS_CODE_NAME() {
            return SYS_CODE_NAME;
        }

        public String getSIM_CARD_NO() {
            return SIM_CARD_NO;
        }

        public String getSTATUS() {
            return STATUS;
        }
    }
}
