/*
 * Forwards channel result callbacks to a TransactionHandler along with the response.
 */
package com.dorroro.transaction;

import com.dorroro.comm.Response2;
import com.dorroro.transport.ResultCallback;

class TransactionResultCallback
    implements ResultCallback
{

    TransactionResultCallback(TransactionHandler transactionhandler)
    {
        owner = transactionhandler;
    }

    @Override
    public void onResult(boolean flag, Response2 response2)
    {
        // The flag is inverted here: true arrives at handleResult as false, and false as true.
        owner.handleResult(!flag, response2);
    }

    final TransactionHandler owner;
}
