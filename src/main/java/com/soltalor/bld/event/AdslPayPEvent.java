package com.soltalor.bld.event;

import com.soltalor.bld.bean.phone.contract_product.ContractProductBean;

/**
 * The product picked on the broadband renewal screen.
 */
public class AdslPayPEvent {
    private int position;
    private ContractProductBean productBean;

    public AdslPayPEvent(int position, ContractProductBean productBean) {
        this.position = position;
        this.productBean = productBean;
    }

    public int getPosition() {
        return position;
    }

    public ContractProductBean getProductBean() {
        return productBean;
    }
}
