/*
 * Holds a list of ContractPhoneBean entries on top of BaseBean, with a plain getter and setter for
 * that list.
 */
package com.soltalor.bld.bean.phone.contract_phone;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class ContractPhoneListBean extends BaseBean {
    private List<ContractPhoneBean> list;

    public List<ContractPhoneBean> getList() {
        return list;
    }

    public void setList(List<ContractPhoneBean> list) {
        this.list = list;
    }
}
