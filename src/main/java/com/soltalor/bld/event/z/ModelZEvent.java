package com.soltalor.bld.event.z;

import com.soltalor.bld.bean.phone.contract_imei.ContractImeiBean;

/**
 * The phone model picked on the contract screen.
 */
public class ModelZEvent {
    private ContractImeiBean model;
    private int position;

    public ModelZEvent(ContractImeiBean model, int position) {
        this.model = model;
        this.position = position;
    }

    public ContractImeiBean getModel() {
        return model;
    }

    public int getPosition() {
        return position;
    }
}
