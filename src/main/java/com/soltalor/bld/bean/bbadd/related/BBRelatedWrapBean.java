package com.soltalor.bld.bean.bbadd.related;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BBRelatedWrapBean extends BaseBean implements Serializable {
    private List<BBRelatedBean> bbRelatedBean;

    public List<BBRelatedBean> getBbRelatedBean() {
        return bbRelatedBean;
    }
}
