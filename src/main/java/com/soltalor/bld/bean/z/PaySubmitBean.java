package com.soltalor.bld.bean.z;

import java.io.Serializable;

public class PaySubmitBean implements Serializable {
    private String paymentType;
    private String paymentName;
    private String bankCode;

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
