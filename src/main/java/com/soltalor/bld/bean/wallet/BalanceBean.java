package com.soltalor.bld.bean.wallet;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class BalanceBean extends BaseBean implements Serializable {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
