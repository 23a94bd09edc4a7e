package com.soltalor.bld.bean.wallet;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TransactionWrap extends BaseBean implements Serializable {
    private List<TransactionBean> list;

    public List<TransactionBean> getList() {
        return list;
    }
}
