/*
 * On a response timeout, clears the owning Transaction's transactionInProgress flag and logs a
 * warning through Transaction's shared logger.
 */
package com.dorroro.transaction;

import com.dorroro.device2.ResponseListener;

class TransactionTimeoutListener implements ResponseListener
{

    TransactionTimeoutListener(Transaction transaction)
    {
        owner = transaction;
    }

    @Override
    public void onTimeout()
    {
        owner.transactionInProgress = false;
        Transaction.logger.warn("transaction is timeout!");
    }

    final Transaction owner;
}
