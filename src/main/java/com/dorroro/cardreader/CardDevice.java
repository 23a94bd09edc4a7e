package com.dorroro.cardreader;

import android.app.Activity;
import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.binder.ObserverRegistry;
import com.dorroro.bridge.CharsetDetector;
import com.dorroro.cache.CardManager;
import com.dorroro.card3.CardOperations;
import com.dorroro.exception2.TokenException;
import com.dorroro.task.MainThreadTask;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per card type string. The default from getInstance() is a separate object, so
 * getInstance("USERCARD") builds and returns a different instance.
 */
public class CardDevice {
	/** Card type string for the master card. */
	public static final String MASTERCARD = "MASTERCARD";
	
	private static CardDevice instance = new CardDevice();
	private static Map instances;
	
	/**
	 * Registry key of this device's current listener, as returned by ObserverRegistry.register.
	 * All lookups and removal go through it.
	 */
	private int slot = 0;
	private MasterController connection;
	
	private String cardType;
	
	private CardDevice() {
		this("USERCARD");
	}
	
	private CardDevice(String cardType) {
		connection = MasterController.getInstance();
		this.cardType = cardType;
	}
	
	/**
	 * Get the global instance of {@code CardDevice}, which uses the
	 * "USERCARD" card type.
	 * @return the instance
	 */
	public static CardDevice getInstance() {
		return instance;
	}
	
	/**
	 * Get an instance for the specific type of card.
	 * The card type string is sent to the device to identify
	 * the card, for example {@link #MASTERCARD}.
	 * 
	 * @param cardType the type of associated card
	 * @return an instance for the specific type of card
	 */
	public static synchronized CardDevice getInstance(String cardType) {
		// Runs under the class lock, so two threads asking for the same type get the same object.
		// Keys are matched with equals().
		if(instances == null) {
			instances = new HashMap();
			CardDevice newOne = new CardDevice(cardType);
			instances.put(cardType, newOne);
			return newOne;
		}
		
		CardDevice found = (CardDevice) instances.get(cardType);
		if(found == null) {
			found = new CardDevice(cardType);
			instances.put(cardType, found);
		}
		return found;
	}
	
	/**
	 * Get card data operation interface.
	 * @param cardId id of the card record
	 * @return card data operation interface
	 */
	public CardOperations getDriver(String cardId) {
		// Asks CardManager on every call. Nothing is cached here.
		return CardManager.getInstance().getDriver(cardType, cardId);
	}
	
	/**
	 * Called by CardListener2 once a result arrives. Returns true only if a listener was still
	 * registered under slot, and also detaches it from the connection.
	 */
	final synchronized boolean cancelListener() {
		MainThreadTask task = ObserverRegistry.remove(slot);
		if(task == null) {
			return false;
		}
		connection.unregisterObserver(task);
		return true;
	}
	
	/**
	 * Start listening card status with specified activity.
	 * The result will be returned by listener.
	 * 
	 * @param activity activity which the listener should apply to
	 * @param listener the listener which listen card status
	 * @throws TokenException 
	 */
	public synchronized void startListening(Activity activity, CardListener2 listener)
			throws TokenException {
		// A null listener or an already occupied slot makes the call return silently, without an
		// error.
		if(listener == null) {
			return;
		}

		// Can only listen to one slot
		if(ObserverRegistry.get(slot) != null) {
			return;
		}

		// Any listener can only listen to one device
		synchronized (listener) {
			// Reusing an active listener on the same device is allowed. Using it on another device
			// throws.
			if(listener.isActive()) {
				if(listener.getDevice() != this) {
					throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
				}
			}

			listener.setDevice(this);
			listener.setActive(true);
		}

		// Registered before the request is sent, so a reply arriving during transact can find the
		// listener.
		slot = ObserverRegistry.register(listener);

		Parcel data = Parcel.obtain();
		// The card type travels as GBK bytes. The same encoding is used by stopListening and
		// checkStatus.
		data.writeByteArray(CharsetDetector.encodeGbk(cardType));
		boolean sent = false;
		try {
			connection.registerObserver(listener);
			connection.stopTaskOf(activity);
			connection.transact(769, data, listener);
			sent = true;
		} finally {
			// The parcel is recycled even when transact throws.
			data.recycle();
			if(!sent) {
				cancelListener();
				synchronized (listener) {
					listener.setActive(false);
				}
			}
		}
	}

	/**
	 * Start listening card status.
	 * The listening will be stopped by {@link #stopListening}.
	 * The result will be returned by listener.
	 * 
	 * @param listener the listener which listen card status
	 * @throws TokenException
	 */
	public synchronized void startListening(CardListener2 listener)
			throws TokenException {
		if(listener == null) {
			return;
		}

		// Can only listen to one slot
		if(ObserverRegistry.get(slot) != null) {
			return;
		}

		// Any listener can only listen to one device
		synchronized (listener) {
			if(listener.isActive()) {
				if(listener.getDevice() != this) {
					throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
				}
			}

			listener.setDevice(this);
			listener.setActive(true);
			listener.setTag(cardType);
		}

		slot = ObserverRegistry.register(listener);

		Parcel data = Parcel.obtain();
		data.writeByteArray(CharsetDetector.encodeGbk(cardType));
		boolean sent = false;
		try {
			connection.registerObserver(listener);
			connection.stopTask(-1);
			connection.transact(769, data, null, listener);
			sent = true;
		} finally {
			data.recycle();
			if(!sent) {
				cancelListener();
				synchronized (listener) {
					listener.setActive(false);
				}
			}
		}
	}

	/**
	 * Stop listening the status of the card device.
	 */
	public synchronized void stopListening() throws TokenException {
		// The stop request goes out only if a listener was actually removed, so a second call
		// sends nothing.
		if(cancelListener()) {
			Parcel data = Parcel.obtain();
			try {
				data.writeByteArray(CharsetDetector.encodeGbk(cardType));
				connection.transact(770, data);
			} finally {
				data.recycle();
			}
		}
	}

	/**
	 * Queries the device status for this card type.
	 * 
	 * @return true if the device reports 1, false otherwise
	 * @throws TokenException
	 */
	public boolean checkStatus() throws TokenException {
		// Not synchronized, so it can run while a listener is pending. Both parcels are recycled
		// on every path.
		Parcel reply = Parcel.obtain();
		Parcel data = Parcel.obtain();
		try {
			data.writeByteArray(CharsetDetector.encodeGbk(cardType));
			connection.transact(771, data, reply);
			return reply.readInt() == 1;
		} finally {
			data.recycle();
			reply.recycle();
		}
	}
}
