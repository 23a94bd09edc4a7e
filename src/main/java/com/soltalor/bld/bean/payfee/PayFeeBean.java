/*
 * Extends BaseBean with a single int payFee, which stays 0 until setPayFee is called.
 */
package com.soltalor.bld.bean.payfee;

import com.soltalor.bld.bean.BaseBean;

public class PayFeeBean extends BaseBean {

    private int payFee;

    public int getPayFee() {
        return payFee;
    }

    public void setPayFee(int payFee) {
        this.payFee = payFee;
    }
}
