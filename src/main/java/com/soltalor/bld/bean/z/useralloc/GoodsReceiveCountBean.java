package com.soltalor.bld.bean.z.useralloc;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class GoodsReceiveCountBean extends BaseBean implements Serializable {
    private int allocationCount;
    private int orderCount;

    public int getAllocationCount() {
        return allocationCount;
    }

    public int getOrderCount() {
        return orderCount;
    }
}
