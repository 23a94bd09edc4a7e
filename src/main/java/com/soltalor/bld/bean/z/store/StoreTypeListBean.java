package com.soltalor.bld.bean.z.store;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class StoreTypeListBean extends BaseBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String NAME;

        public String getNAME() {
            return NAME;
        }
    }
}
