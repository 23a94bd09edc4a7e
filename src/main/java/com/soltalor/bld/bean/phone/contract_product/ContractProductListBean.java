/*
 * Wraps a list of ContractProductBean entries on top of BaseBean, with a helper that tests whether
 * any are present.
 */
package com.soltalor.bld.bean.phone.contract_product;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class ContractProductListBean extends BaseBean {
    private List<ContractProductBean> list;


    /**
     * True only when list is non-null and holds at least one product, so one call covers both the
     * missing and the empty case before getList is used.
     */
    public boolean hasList(){
        return (this.list != null && this.list.size() > 0);
    }

    public List<ContractProductBean> getList() {
        return list;
    }

    public void setList(List<ContractProductBean> list) {
        this.list = list;
    }
}
