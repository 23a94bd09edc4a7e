package com.soltalor.bld.bean.paycost;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class PhoneOwnerBean extends BaseBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String MESSAGE;

        public String getMESSAGE() {
            return MESSAGE;
        }
    }
}
