package com.soltalor.bld.authentication.data;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

/**
 * The banks a store may bind a card of.
 */
public class BankListBean extends BaseBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String BANK_CODE;
        private String BANK_NAME;

        public String getBANK_CODE() {
            return BANK_CODE;
        }

        /**
         * The bank list shows each entry by its name.
         */
        @Override
        public String toString() {
            return BANK_NAME;
        }
    }
}
