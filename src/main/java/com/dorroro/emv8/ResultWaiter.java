package com.dorroro.emv8;

import com.dorroro.emv9.EmvException;
import com.dorroro.emv9.TransactionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Blocks a caller until an error, a fallback or the finish arrives, for at most 48 seconds.
 */
class ResultWaiter implements com.dorroro.emv9.TransactionCallback {
	final EmvKernelService level;
	List results;
	private Object lock;
	private com.dorroro.emv9.TransactionCallback listener;
	Throwable failure;
	boolean onlineFlag;
	private boolean finished;

	public ResultWaiter(EmvKernelService levelServiceV2, com.dorroro.emv9.TransactionCallback extendListener) {
		level = levelServiceV2;
		onlineFlag = false;
		lock = new Object();
		results = new ArrayList();
		listener = extendListener;
	}

	/**
	 * Returns on an error, a fallback or the finish, or after 48000 ms; a timeout looks the same
	 * as a wake-up, so callers check failure afterwards.
	 */
	void awaitResult() throws InterruptedException {
		synchronized (lock) {
			long deadline = System.currentTimeMillis() + 48000L;
			long remaining = 48000L;
			while (failure == null && !finished && remaining > 0) {
				lock.wait(remaining);
				remaining = deadline - System.currentTimeMillis();
			}
		}
	}

	@Override
	public void onApproved(TransactionHandler handler, com.dorroro.emv9.TransactionData data) throws Exception {
		EmvTransaction reader = (EmvTransaction) handler;
		// Collects the log records and marks the transaction online; this does not wake the
		// waiter.
		results = reader.getMessages();
		handler.setOnline(true);
	}

	@Override
	public void onError(com.dorroro.emv9.TransactionHandler handler, Exception throwable) {
		synchronized (lock) {
			failure = throwable;
			lock.notify();
		}
	}

	@Override
	public void onComplete(com.dorroro.emv9.TransactionData data) throws Exception {
		synchronized (lock) {
			// Completion is treated as a request for fallback and reported as a failure.
			failure = new EmvException("transfer to fallback");
			lock.notify();
		}
	}

	@Override
	public void onFinished(boolean aborted, com.dorroro.emv9.TransactionData data) throws Exception {
		synchronized (lock) {
			onlineFlag = aborted;
			finished = true;
			lock.notify();
		}
	}

	@Override
	public void onReversed(TransactionHandler handler, com.dorroro.emv9.TransactionData data) throws Exception {
		if (listener != null)
			listener.onReversed(handler, data);
	}

	@Override
	public void onReferral(TransactionHandler handler, com.dorroro.emv9.TransactionData data) throws Exception {
		if (listener != null)
			listener.onReferral(handler, data);
	}

	@Override
	public void onAuthorised(TransactionHandler handler, com.dorroro.emv9.TransactionData data) throws Exception {
		if (listener != null)
			listener.onAuthorised(handler, data);
	}

	@Override
	public void onFailed(TransactionHandler handler, com.dorroro.emv9.TransactionData data) {
	}
}
