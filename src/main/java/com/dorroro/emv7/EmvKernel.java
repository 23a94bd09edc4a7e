/*
 * Base kernel that reads card data synchronously. createCardData builds a CallbackWaiter, starts a
 * zero-amount transaction through the handler that the subclass's createRequestor returns, and
 * blocks for up to 48 seconds on the waiter. Tag definitions come from a shared codec's type map.
 * The state callback set with addCallback is kept for EmvTransaction to fetch when it prepares a
 * request.
 */
package com.dorroro.emv7;

import android.content.Context;

import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.emv9.CardData2;
import com.dorroro.emv9.EmvException;
import com.dorroro.emv9.StateCallback;
import com.dorroro.emv9.Identifier;
import com.dorroro.emv9.TagDefinition;
import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionHandler;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.util4.ByteConverter;

import java.io.InputStream;
import java.math.BigDecimal;

public abstract class EmvKernel extends DeviceRequest implements com.dorroro.emv9.EmvKernel {
	protected static final int TIMEOUT_MS = 48000;
	static final ProtocolCodec TAG_TABLE = ByteConverter.create();

	protected Identifier kernelType = Identifier.GENERAL;

	public EmvKernel(Device connector) {
		super(connector);
	}

	/**
	 * Volatile because it is set through addCallback and read by a transaction that may run on
	 * another thread.
	 */
	private volatile StateCallback kernelResult;

	@Override
	public void initialize(Context context) {

	}

	@Override
	public void loadConfig(Context context, InputStream config) {

	}

	@Override
	public void addCallback(StateCallback d) {
		this.kernelResult = d;
	}

	@Override
	public TagDefinition getTagDefinition(int tag) {
		// Keys are boxed tag numbers, so callers pass the numeric tag, for example 0x9F02.
		return (TagDefinition) TAG_TABLE.getTypeMap().get(Integer.valueOf(tag));
	}

	@Override
	public CardData2 createCardData(TransactionCallback rslt) {
		CallbackWaiter waiter = new CallbackWaiter(this);
		// setAmountRange returns once the kernel is started and step processing is on its own
		// thread, so the wait below is what makes this call blocking.
		createRequestor(waiter).setAmountRange(new BigDecimal("0.00"), null, false);
		try {
			waiter.awaitResult();
		} catch (InterruptedException e) {
			// keep the interrupt status for the caller
			Thread.currentThread().interrupt();
		}
		// A finished result takes precedence over any recorded error. With neither, as on timeout
		// or onFinished(false) without an error, null is returned.
		if (waiter.done)
			return waiter.result;

		if (waiter.error != null) {
			// Non-EMV errors are wrapped, so this method only throws EmvException for callback
			// errors.
			if (!(waiter.error instanceof EmvException))
				throw new EmvException("failed to get acct info!", waiter.error);
			else
				throw (EmvException) waiter.error;
		}

		return null;
	}

	protected abstract TransactionHandler createRequestor(TransactionCallback callback);

	StateCallback getKernelResult() {
		return this.kernelResult;
	}
}
