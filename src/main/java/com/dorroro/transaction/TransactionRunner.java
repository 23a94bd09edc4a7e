/*
 * Runnable that sends one transaction. It reads the retry count from the owner's settings and
 * encodes the request with it. The bytes are wrapped in a CommandRequest and sent on the owner's
 * channel with a new TransactionHandler as callback, and what the send returns goes to the
 * handler's handle(). Any exception is posted on the EventBus as a NamedHandle wrapping a
 * TransactionException under the transaction name, after which that name is unregistered.
 */
package com.dorroro.transaction;

import com.dorroro.comm.Request2;
import com.dorroro.comm.TransactionException;
import com.dorroro.device2.CommandRequest;
import com.dorroro.messaging.EventBus;
import com.dorroro.messaging.NamedHandle;

import java.util.concurrent.TimeUnit;

public class TransactionRunner implements Runnable
{
	public TransactionRunner(Transaction owner, String transactionName, Request2 request)
	{
		// Timeout -1 with a null unit makes run() use the channel's default-timeout send.
		this(owner, transactionName, request, -1, null);
	}

	public TransactionRunner(
		Transaction owner, 
		String transactionName, 
		Request2 request, 
		long timeout, 
		TimeUnit unit)
	{
        this.owner = owner;
        this.transactionName = null;

        // These placeholder values are overwritten below, so the fields end up holding the
        // constructor arguments.
        this.timeout = -1;
        this.unit = null;

		this.request = request;

        this.timeout = timeout;
        this.unit = unit;

        this.transactionName = transactionName;
	}

	@Override
	public void run()
	{
		try
		{
            // Integer.valueOf(2) is the fallback passed when asking for RETRY_KEY.
            int retry = owner.settings.get(Transaction.RETRY_KEY, Integer.valueOf(2)).intValue();

            byte[] reqBytes = owner.requestEncoder.encode(retry, request);

            CommandRequest cr = new CommandRequest(reqBytes);

            TransactionHandler th = new TransactionHandler(owner, request, transactionName);

            // a negative timeout means the channel's default timeout is used
            th.handle(timeout < 0 ?
                      owner.channel.sendRequestWithCallback(cr, th) :
                      owner.channel.sendRequestWithCallback(cr, timeout, unit, th));
		} catch (Exception e) {
            try
            {
                // Failures while posting or unregistering are swallowed, so run() never throws.
                EventBus.getInstance().post(new NamedHandle(transactionName, new TransactionException(e)));
                EventBus.getInstance().unregister(transactionName);
            }
            catch (Exception ex)
            {
            }
        }
    }

    final Transaction owner;
    String transactionName;
    long timeout;
    TimeUnit unit;
    Request2 request;
}
