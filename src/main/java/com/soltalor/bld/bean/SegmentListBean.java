package com.soltalor.bld.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SegmentListBean extends BaseBean implements Serializable {
    private ArrayList<String> list;

    public ArrayList<String> getList() {
        return list;
    }
}
