/*
 * Turns the asynchronous transaction callbacks into one blocking call. A thread calls awaitResult,
 * and onFinished, onError or onComplete store a result or an error under a private lock and wake
 * that thread. onApproved answers by asking the handler to go online, so the flow continues
 * without the waiting caller. After the wait returns, EmvKernel.createCardData reads the fields
 * directly.
 */
package com.dorroro.emv7;

import com.dorroro.emv9.CardData2;
import com.dorroro.emv9.EmvException;
import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionData;
import com.dorroro.emv9.TransactionHandler;

class CallbackWaiter implements TransactionCallback {
	Throwable error;
	CardData2 result;
	final EmvKernel kernel;
	/**
	 * Holds the boolean passed to onFinished; createCardData returns the card data only when this
	 * is true.
	 */
	boolean done;
	private Object lock;

	CallbackWaiter(EmvKernel kernel) {
		super();
		this.kernel = kernel;
		this.done = false;
		this.lock = new Object();
	}

	@Override
	public void onAuthorised(TransactionHandler request, TransactionData data) throws Exception {

	}

	void awaitResult() throws InterruptedException {
		synchronized (lock) {
			// The remaining time is recomputed after each wake-up, so a spurious or unrelated
			// notify does not cut the 48000 ms wait short. The wait ends early once error or
			// result is set.
			long deadline = System.currentTimeMillis() + 48000;
			long remaining = 48000;
			while (error == null && result == null && remaining > 0) {
				lock.wait(remaining);
				remaining = deadline - System.currentTimeMillis();
			}
		}
	}

	@Override
	public void onApproved(TransactionHandler request, TransactionData data) throws Exception {
		// 同意前置进入流程
		request.setOnline(true);
	}

	@Override
	public void onError(TransactionHandler request, Exception e) {
		synchronized (lock) {
			error = e;
			lock.notify();
		}
	}

	@Override
	public void onReversed(TransactionHandler request, TransactionData data) throws Exception {

	}

	@Override
	public void onReferral(TransactionHandler request, TransactionData data) throws Exception {

	}

	@Override
	public void onComplete(TransactionData data) throws Exception {
		synchronized (lock) {
			// cancelTransaction ends in this callback, so the waiter treats it as an error and
			// createCardData throws it.
			error = new EmvException("transfer to fallback");
			lock.notify();
		}
	}

	@Override
	public void onFinished(boolean result, TransactionData data) throws Exception {
		synchronized (lock) {
			this.done = result;
			this.result = new CardData2(data.getPan(), data.getTrack1Data(), data.getPanSequence(), data.getExpiryDate(),
					data.getWalletType(), data.getWalletLabel());
			lock.notify();
		}
	}

	@Override
	public void onFailed(TransactionHandler request, TransactionData data) {

	}

}
