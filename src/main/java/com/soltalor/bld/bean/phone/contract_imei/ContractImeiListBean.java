/*
 * Extends BaseBean to hold ContractImeiBean entries; the list stays null until setList stores the
 * caller's reference.
 */
package com.soltalor.bld.bean.phone.contract_imei;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class ContractImeiListBean extends BaseBean {

    private List<ContractImeiBean> list;

    public List<ContractImeiBean> getList() {
        return list;
    }

    public void setList(List<ContractImeiBean> list) {
        this.list = list;
    }
}
