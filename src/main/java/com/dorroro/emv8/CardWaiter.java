package com.dorroro.emv8;

import com.dorroro.emv9.CardData2;
import com.dorroro.emv9.EmvException;
import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionHandler;

/**
 * Waits for card data only: approval or authorisation cancels the transaction instead of
 * proceeding.
 */
class CardWaiter implements com.dorroro.hardware.HardwareCallback {
    final EmvKernelService level;
    CardData2 result;
    Throwable failure;
    boolean onlineFlag;
    private Object lock;
    private TransactionCallback listener;

    public CardWaiter(EmvKernelService levelServiceV2, TransactionCallback extendListener) {
        level = levelServiceV2;
        onlineFlag = false;
        lock = new Object();
        listener = extendListener;
    }

    /**
     * Waits up to 48 seconds. The result stays null unless onFinished ran, so check failure and
     * result after returning.
     */
    void awaitResult() throws InterruptedException {
        synchronized (lock){
            long deadline = System.currentTimeMillis() + 48000;
            long remaining = 48000;
            while (failure == null && result == null && remaining > 0) {
                lock.wait(remaining);
                remaining = deadline - System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onApproved(TransactionHandler handler, com.dorroro.emv9.TransactionData data) throws Exception {
        handler.setCancelled(true);
    }

    @Override
    public void onError(com.dorroro.emv9.TransactionHandler handler, Exception throwable) {
        synchronized (lock){
            failure = throwable;
            lock.notify();
        }
    }
    
    @Override
    public void onComplete(com.dorroro.emv9.TransactionData data) throws Exception {
        synchronized (lock){
            // Completion without a finish becomes a fallback failure, and result stays unset.
            failure = new EmvException("transfer to fallback");
            lock.notify();
        }
    }

    @Override
    public void onFinished(boolean aborted, com.dorroro.emv9.TransactionData data) throws Exception {
        synchronized (lock){
            onlineFlag = aborted;
            // Copies only the card identity fields; data must be non-null or this throws while
            // holding the lock.
            result = new CardData2(data.getPan(), data.getTrack1Data(), data.getPanSequence(), data.getExpiryDate(),data.getWalletType(),data.getWalletLabel());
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
        handler.setCancelled(true);
    }
    @Override
    public void onFailed(TransactionHandler handler, com.dorroro.emv9.TransactionData data) {
 
    }
    
    /**
     * Returning true stops EmvController.init from creating its own DeviceController.
     */
    @Override
    public boolean managesDevice() {
        return true;
    }

	/**
	 * Every yes-or-no device query answers true, while prompt, display timeout and retry limit all
	 * return zero.
	 */
	@Override
	public boolean swallowCard() {
		return true;
	}

	@Override
	public boolean encryptCardData() {
		return true;
	}

	@Override
	public boolean confirmCardRead() {
		return true;
	}

	@Override
	public boolean acceptSensor(com.dorroro.hardware.SensorType sensorType, String group) {
		return true;
	}

	@Override
	public boolean demagnetizeCard() {
		return true;
	}

	@Override
	public int getCardReadMode() {
		return 1;
	}

	@Override
	public int showPrompt(String key, String group, boolean result, int showTime) {
		return 0;
	}

	@Override
	public int getDisplayTimeout() {
		return 0;
	}

	@Override
	public int getRetryLimit() {
		return 0;
	}
}
