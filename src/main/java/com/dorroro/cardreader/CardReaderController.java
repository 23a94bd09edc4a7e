package com.dorroro.cardreader;

import android.app.Activity;
import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.binder.ObserverRegistry;
import com.dorroro.exception2.TokenException;
import com.dorroro.task.MainThreadTask;

/**
 * Card reader controller.
 */
public class CardReaderController {
	/**
	 * Bit i selects result i in CardDataListener.handleParcel. FLAG_A (1) keeps index 0, FLAG_B
	 * (2) index 1, FLAG_C (4) index 2.
	 */
	public static final int FLAG_A = 0x01;
	public static final int FLAG_B = 0x02;
	public static final int FLAG_C = 0x04;

	private static CardReaderController instance = new CardReaderController();
	
	private boolean enabledFlag = true;
	private boolean secondFlag = false;
	private MasterController connection;
	private int slot = 0;
	/**
	 * The default 6 keeps results 1 and 2, so result 0 is blanked.
	 */
	int flags = FLAG_B | FLAG_C;

	
	private CardReaderController() {
		connection = MasterController.getInstance();
	}
	
	public static CardReaderController getInstance() {
		return instance;
	}
	
	/**
	 * Called by the read listeners when a reply arrives. Returns true only if a listener was still
	 * pending.
	 */
	final synchronized boolean cancelSlot() {
		MainThreadTask task = ObserverRegistry.remove(slot);
		if(task == null) {
			return false;
		}
		connection.unregisterObserver(task);
		return true;
	}

	/**
	 * Accepts exactly the values 1 to 7. Zero and any value with a higher bit set are rejected.
	 */
	private boolean isValidFlag(int flags) {
		switch (flags) {
			case FLAG_A:
			case FLAG_B:
			case FLAG_C:
			case FLAG_A | FLAG_B:
			case FLAG_A | FLAG_C:
			case FLAG_B | FLAG_C:
			case FLAG_A | FLAG_B | FLAG_C:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Clears the read flags. You can use {@link #FLAG_A}, {@link #FLAG_B} and {@link #FLAG_C} here.
	 *
	 * @param flag the flag to be cleared
	 */
	public void clearFlags(int flag) {
		// Invalid values are ignored silently. For example, clearing FLAG_B from 6 leaves 4.
		// Clearing every bit leaves 0, which blanks all three results.
		if (!isValidFlag(flag)) {
			return;
		}
		flags &= ~flag;
	}

	/**
	 * Sets the read flags. You can use {@link #FLAG_A}, {@link #FLAG_B} and {@link #FLAG_C} here.
	 * {@link #FLAG_A}, {@link #FLAG_B} and {@link #FLAG_C} keep the first, second and third result
	 * passed to {@link CardDataListener#onResults(boolean[], String[])}.
	 *
	 * @param flag the flag to be settled
	 */
	public void setFlags(int flag) {
		// For example, setting FLAG_A on 6 gives 7. Invalid values are ignored silently.
		if (!isValidFlag(flag)) {
			return;
		}
		flags |= flag;
	}

	/**
	 * Start reading card record with given flags.<br>
	 * Note: there can only be one listener listen to the reader controller
	 * 
	 * @param flags read flags to specified buffer
	 * @param listener callback listener
	 */
	public synchronized void startRead(int flags, CardDataListener listener) throws TokenException{
		// A null listener or an occupied slot makes the call return silently.
		if(listener == null) {
			return;
		}

		// Can only listen to one slot
		if(ObserverRegistry.get(slot) != null) {
			return;
		}

		if (!isValidFlag(flags)) {
			return;
		}

		slot = ObserverRegistry.register(listener);

		// Replaces the stored flags rather than merging them. The value stays in effect for later
		// reads that do not pass flags.
		this.flags = flags;

		Parcel data = Parcel.obtain();
		// The request is three ints: enabledFlag, a 0 for string-result listeners or 1 for
		// CardBytesListener and CardStringListener, then secondFlag. The defaults give 1, 0, 0.
		data.writeInt(enabledFlag? 1 : 0);
		data.writeInt(0);
		data.writeInt(secondFlag? 1 : 0);
		try {
			connection.registerObserver(listener);
			connection.stopTask(-1);
			connection.transact(1, data, listener);
		} finally {
			// The parcel is recycled even when transact throws.
			data.recycle();
		}
	}

	/**
	 * Start reading card record with given flags and specified activity.<br>
	 * Note: there can only be one listener listen to the reader controller
	 *
	 * @param activity activity which the listener should apply to
	 * @param flags read flags to specified buffer
	 * @param listener callback listener
	 */
	public synchronized void startRead(Activity activity, int flags, CardDataListener listener) throws TokenException {
		if(listener == null) {
			return;
		}

		// Can only listen to one slot
		if(ObserverRegistry.get(slot) != null) {
			return;
		}

		if (!isValidFlag(flags)) {
			return;
		}

		slot = ObserverRegistry.register(listener);

		this.flags = flags;

		Parcel data = Parcel.obtain();
		data.writeInt(enabledFlag? 1 : 0);
		data.writeInt(0);
		data.writeInt(secondFlag? 1 : 0);
		try {
			connection.registerObserver(listener);
			connection.stopTaskOf(activity);
			connection.transact(1, data, listener);
		} finally {
			data.recycle();
		}
	}

	/**
	 * Start reading card record with specified activity.<br>
	 * Note: there can only be one listener listen to the reader controller
	 * 
	 * @param activity activity which the listener should apply to
	 * @param listener callback listener
	 */
	public synchronized void startRead(Activity activity, CardDataListener listener) throws TokenException {
		if(listener == null) {
			return;
		}

		// Can only listen to one slot
		if(ObserverRegistry.get(slot) != null) {
			return;
		}
		
		slot = ObserverRegistry.register(listener);

		Parcel data = Parcel.obtain();
		data.writeInt(enabledFlag? 1 : 0);
		data.writeInt(0);
		data.writeInt(secondFlag? 1 : 0);
		try {
			connection.registerObserver(listener);
			connection.stopTaskOf(activity);
			connection.transact(1, data, listener);
		} finally {
			data.recycle();
		}
	}
	
	
	/**
	 * Start reading card record.<br>
	 * Note: there can only be one listener listen to the reader controller
	 * 
	 * @param listener callback listener
	 */
	public synchronized void startRead(CardDataListener listener) throws TokenException {
		if(listener == null) {
			return;
		}

		// Can only listen to one slot
		if(ObserverRegistry.get(slot) != null) {
			return;
		}

		slot = ObserverRegistry.register(listener);

		Parcel data = Parcel.obtain();
		data.writeInt(enabledFlag? 1 : 0);
		data.writeInt(0);
		// Same request layout as the other overloads. The middle value 0 selects the string-result
		// read used by CardDataListener.
		data.writeInt(secondFlag? 1 : 0);
		try {
			connection.registerObserver(listener);
			connection.stopTask(-1);
			connection.transact(1, data, listener);
		} finally {
			data.recycle();
		}
	}
	
	/**
	 * Read card record and gets the result as bytes.
	 * 
	 * The {@link CardBytesListener#onResult(int)} will be called when the reader
	 * reports an error code. Or the result will be gotten by {@link CardBytesListener#onResults(int[], byte[][])}.
	 * 
	 * @param listener listen card data record receiving
	 */
	public synchronized void startRead(CardBytesListener listener) throws TokenException {
		if(listener == null) {
			return;
		}

		// Can only listen to one slot
		if(ObserverRegistry.get(slot) != null) {
			return;
		}

		slot = ObserverRegistry.register(listener);

		Parcel data = Parcel.obtain();
		data.writeInt(enabledFlag? 1 : 0);
		// Middle value 1, as for CardStringListener.
		data.writeInt(1);
		data.writeInt(secondFlag? 1 : 0);
		try {
			connection.registerObserver(listener);
			connection.stopTask(-1);
			connection.transact(1, data, listener);
		} finally {
			data.recycle();
		}
	}
	
	/**
	 * Read card record and gets the result as string.
	 * 
	 * The {@link CardStringListener#onError(int, String[])} will be called 
	 * when the reader reports an error code.<br>
	 * Or the result will be gotten by {@link CardStringListener#onResults(int[], String[])}.
	 * 
	 * @param listener callback listener
	 */
	public synchronized void startRead(CardStringListener listener) throws TokenException {
		if(listener == null) {
			return;
		}

		// Can only listen to one slot
		if(ObserverRegistry.get(slot) != null) {
			return;
		}
		
		slot = ObserverRegistry.register(listener);

		Parcel data = Parcel.obtain();
		data.writeInt(enabledFlag? 1 : 0);
		data.writeInt(1);
		data.writeInt(secondFlag? 1 : 0);
		try {
			connection.registerObserver(listener);
			connection.stopTask(-1);
			connection.transact(1, data, listener);
		} finally {
			data.recycle();
		}
	}
	
	/**
	 * Set enabled flag, sent as the first value of each read request.
	 * @param enabled
	 */
	public void setEnabledFlag(boolean enabled) {
		enabledFlag = enabled;
	}
	
	/**
	 * Cancels the pending read, if a listener is waiting.
	 * @throws TokenException 
	 */
	public synchronized void cancelRead() throws TokenException {
		if(cancelSlot()) {
			// Sent only if a pending listener was removed, so repeated calls send it once.
			connection.sendCode(2);
		}
	}

	/**
	 * Set the second flag, sent as the third value of each read request.
	 * By default, the second flag is false.
	 * @param second the new value of the flag
	 */
	public void setSecondFlag(boolean second) {
		// Unsynchronized write, read when the next request is built.
		secondFlag = second;
	}
}
