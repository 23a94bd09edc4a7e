package com.soltalor.bld.bean.jd;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class JDSimcardListBean extends BaseBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String SIM_CARD_NO;

        public String getSIM_CARD_NO() {
            return SIM_CARD_NO;
        }
    }
}
