package com.soltalor.bld.event;

import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;

/**
 * The contract group picked on the contract phone screen.
 */
public class ContractStep2Event {
    private int position;
    private ContractPhoneBean listBean;

    public ContractStep2Event(int position, ContractPhoneBean listBean) {
        this.position = position;
        this.listBean = listBean;
    }

    public int getPosition() {
        return position;
    }

    public ContractPhoneBean getListBean() {
        return listBean;
    }
}
