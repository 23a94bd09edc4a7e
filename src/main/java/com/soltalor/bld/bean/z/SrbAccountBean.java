package com.soltalor.bld.bean.z;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class SrbAccountBean extends BaseBean implements Serializable {
    private String account;

    public String getAccount() {
        return account;
    }
}
