package com.soltalor.bld.bean.z.store;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class StoreTypeListBean extends BaseBean implements Serializable {
    public static class ListBean implements Serializable {
        private String NAME;

        public String getNAME() {
            return NAME;
        }
    }
}
