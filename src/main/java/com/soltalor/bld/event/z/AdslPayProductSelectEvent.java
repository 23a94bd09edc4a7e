package com.soltalor.bld.event.z;

import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;

/**
 * The contract group picked on the broadband renewal screen.
 */
public class AdslPayProductSelectEvent {
    private int position;
    private ContractPhoneBean contractPhoneBean;

    public AdslPayProductSelectEvent(int position, ContractPhoneBean contractPhoneBean) {
        this.position = position;
        this.contractPhoneBean = contractPhoneBean;
    }

    public int getPosition() {
        return position;
    }

    public ContractPhoneBean getContractPhoneBean() {
        return contractPhoneBean;
    }
}
