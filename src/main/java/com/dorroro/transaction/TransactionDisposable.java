/*
 * Disposable whose dispose() releases the owning Transaction by calling its release().
 */
package com.dorroro.transaction;

import com.dorroro.messaging.Disposable;

class TransactionDisposable
    implements Disposable
{

    TransactionDisposable(Transaction transaction)
    {
        owner = transaction;
    }

    @Override
    public void dispose()
    {
        owner.release();
    }

    final Transaction owner;
}
