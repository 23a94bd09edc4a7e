package com.soltalor.bld.bean;

import java.io.Serializable;
import java.util.List;

public class SupplierListBean extends BaseBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String SUPPLIER_NAME;
        private String SUPPLIER_CODE;

        public ListBean() {
        }

        public ListBean(String SUPPLIER_NAME, String SUPPLIER_CODE) {
            this.SUPPLIER_NAME = SUPPLIER_NAME;
            this.SUPPLIER_CODE = SUPPLIER_CODE;
        }

        public String getSUPPLIER_NAME() {
            return SUPPLIER_NAME;
        }

        public String getSUPPLIER_CODE() {
            return SUPPLIER_CODE;
        }

        @Override
        public String toString() {
            return SUPPLIER_NAME;
        }
    }
}
