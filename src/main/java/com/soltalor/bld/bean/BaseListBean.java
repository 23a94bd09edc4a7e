package com.soltalor.bld.bean;

import java.io.Serializable;
import java.util.List;

public class BaseListBean<T> implements Serializable {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
