/*
 * Wraps a single TransactionBean on top of BaseBean. The transaction stays null until
 * setTransaction is called.
 */
package com.soltalor.bld.bean.z;

import com.soltalor.bld.bean.BaseBean;

public class TransactionCreateBean extends BaseBean {

    private TransactionBean transaction;

    public TransactionBean getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionBean transaction) {
        this.transaction = transaction;
    }

}
