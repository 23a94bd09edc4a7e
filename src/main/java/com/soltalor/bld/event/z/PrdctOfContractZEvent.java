package com.soltalor.bld.event.z;

import com.soltalor.bld.bean.phone.contract_product.ContractProductBean;

/**
 * The contract product picked on the contract screen.
 */
public class PrdctOfContractZEvent {
    private ContractProductBean product;
    private int position;

    public PrdctOfContractZEvent(ContractProductBean product, int position) {
        this.product = product;
        this.position = position;
    }

    public ContractProductBean getProduct() {
        return product;
    }

    public int getPosition() {
        return position;
    }
}
