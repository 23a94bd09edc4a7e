/*
 * Wraps a single PaymentTypeBean under the property paymentType, which stays null until
 * setPaymentType is called.
 */
package com.soltalor.bld.bean.wallet;

import com.soltalor.bld.bean.BaseBean;

public class PaymentTypeWrap extends BaseBean {


    private PaymentTypeBean paymentType;

    public PaymentTypeBean getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentTypeBean paymentType) {
        this.paymentType = paymentType;
    }
}
