/*
 * Serializable holder for a single string, MOBILE_OFFER_ID; ContractProductBean keeps an instance
 * of it in its ATTR_MAP field.
 */
package com.soltalor.bld.bean.phone.contract_product;

import java.io.Serializable;

public class CPrdctAttrMapBean implements Serializable{
    private String MOBILE_OFFER_ID;

    public String getMOBILE_OFFER_ID() {
        return MOBILE_OFFER_ID;
    }

    public void setMOBILE_OFFER_ID(String MOBILE_OFFER_ID) {
        this.MOBILE_OFFER_ID = MOBILE_OFFER_ID;
    }
}
