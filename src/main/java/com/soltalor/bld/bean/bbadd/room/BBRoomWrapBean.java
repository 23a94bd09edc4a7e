package com.soltalor.bld.bean.bbadd.room;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BBRoomWrapBean extends BaseBean implements Serializable {
    private List<BBRoomBean> bbRoomBeanList;

    public List<BBRoomBean> getBbRoomBeanList() {
        return bbRoomBeanList;
    }
}
