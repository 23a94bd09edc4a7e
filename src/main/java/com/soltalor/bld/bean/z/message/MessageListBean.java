package com.soltalor.bld.bean.z.message;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MessageListBean extends BaseBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String CONTENT;
        private String CREATE_DATE_STR;

        public String getCONTENT() {
            return CONTENT;
        }

        public String getCREATE_DATE_STR() {
            return CREATE_DATE_STR;
        }
    }
}
