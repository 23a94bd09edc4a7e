package com.soltalor.bld.bean.wallet;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BankWrap extends BaseBean implements Serializable {
    private List<BankBean> list;

    public List<BankBean> getList() {
        return list;
    }
}
