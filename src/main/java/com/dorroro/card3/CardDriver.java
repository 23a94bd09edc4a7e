/*
 * Gives access to one card, named by a string id, by turning each operation into a Parcel
 * transaction on the MasterController instance, with the card id's bytes written first in each
 * request. The synchronous calls obtain a data Parcel and a reply Parcel, run the transaction,
 * read an int status first and then any payload, and recycle both Parcels in a finally block.
 * Listening is asynchronous: startListening registers a CardListener with ObserverRegistry, keeps
 * the returned id and sends the type transaction. cancelListening removes that registration again;
 * the listener calls it when its result arrives, and deactivate calls it too. The mode and state
 * values set here go out with readInfo and startListening.
 */
package com.dorroro.card3;

import android.os.Parcel;
import com.dorroro.apdu.ApduCommand;
import com.dorroro.apdu.ApduResponse;
import com.dorroro.binder.MasterController;
import com.dorroro.binder.ObserverRegistry;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.ValueHolder;
import com.dorroro.exception2.TokenException;
import com.dorroro.task.MainThreadTask;

public class CardDriver implements CardOperations {
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int DEFAULT_MODE = 2;
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public static final int STATE_4 = 4;
	public static final int STATE_5 = 5;
	public static final int STATE_6 = 6;
	public static final int STATE_7 = 7;
	public static final int DEFAULT_STATE = 1;
	   
	/**
	 * Holds the id returned by ObserverRegistry.register. startListening uses it to refuse a
	 * second registration while one is still pending, and cancelListening removes the registration
	 * by this id.
	 */
	private int listenerId = 0;
	
	/**
	 * These three transaction codes come from the constructor: type starts listening, command
	 * serves readInfo and statusCommand serves getStatus.
	 */
	private int type = 0;
	private int command = 0;
	private int statusCommand = 0;
	/**
	 * Both are sent as ints by readInfo and startListening. They start at DEFAULT_MODE (2) and
	 * DEFAULT_STATE (1), and setMode and setState replace them without any range check.
	 */
	private int mode = 0;
	private int state = 0;
	/**
	 * Package-private so that CardListener.handleParcel can compare the incoming name with it.
	 * String.getBytes() encodes it with the platform default charset.
	 */
	String cardId = null;
	
	public CardDriver(String cardId, int type, int command, int statusCommand) {
		this.type = type;
		this.statusCommand = statusCommand;
		this.command = command;
		this.mode = DEFAULT_MODE;
		this.state = DEFAULT_STATE;
		this.cardId = cardId;
	}
	
	/**
	 * Transmit an APDU command to the card.
	 *
	 * @param apduCommand
	 * The APDU
	 * @param apduResponse
	 * The response of the APDU
	 */
	public int transmit(ApduCommand apduCommand, ApduResponse apduResponse, ByteArray byteArray) throws TokenException {	
		// Sends the card id and then the APDU bytes under code 779. The reply is read in a fixed
		// order: an int status, a byte array passed to apduResponse.accept, then a second byte
		// array stored in byteArray. That order must match what the service writes.
		Parcel data = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	
		try {			
			data.writeByteArray(cardId.getBytes());
			data.writeByteArray(apduCommand.getData());
			MasterController.getInstance().transact5(779, data, reply);
			int code = reply.readInt();
			apduResponse.accept(reply.createByteArray());
			byteArray.setData(reply.createByteArray());
			return code;
		} finally {
			data.recycle();
    		reply.recycle();
		}
	}
	
	/**
	 * Transmit an APDU command to the card.
	 *
	 * @param apduCommand
	 * The APDU
	 * @param apduResponse
	 * The response of the APDU
	 */
	public int transmitWithData(ApduCommand apduCommand, byte[] source, ApduResponse apduResponse) throws TokenException {		
		// Works like transmit but appends source as a third array and uses code 778. The reply
		// holds only the status and the response bytes.
		Parcel data = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	
		try {		
			data.writeByteArray(cardId.getBytes());
			data.writeByteArray(apduCommand.getData());
			data.writeByteArray(source);
			MasterController.getInstance().transact5(778, data, reply);
			int code = reply.readInt();		
			apduResponse.accept(reply.createByteArray());
			return code;		
		} finally {
			data.recycle();
    		reply.recycle();
		}
	}
	
	/**
	 * Sends the card id, state and mode under the command code given to the constructor.
	 */
	public int readInfo(ByteArray byteArray, ValueHolder valueHolder) throws TokenException {
		Parcel data = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	
		try {				
			data.writeByteArray(cardId.getBytes());
			data.writeInt(state);
			data.writeInt(mode);
			MasterController.getInstance().transact5(command, data, reply);
			// The payload, an int into valueHolder and then a byte array into byteArray, is read
			// only when the status is 0. On any other status both holders keep their previous
			// contents.
			int status = reply.readInt();	
			if (status == 0) {
				valueHolder.setValue(reply.readInt());
				byteArray.setData(reply.createByteArray());
			}
			return status;
		} finally {
			data.recycle();
    		reply.recycle();
		}
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * Returns without doing anything for a null listener, or while a listener registered by this
	 * driver is still in ObserverRegistry, so each driver has at most one pending listener.
	 */
	public synchronized void startListening(CardListener listener) throws TokenException {
		if (listener == null) {
			return;
		}
		
		if (ObserverRegistry.get(listenerId) != null) {
			return;
		}
		
		// The listener's own monitor guards its active flag and driver together. A listener that
		// is active for another driver is rejected, while one that is already bound to this driver
		// is taken again.
		synchronized (listener) {
			if (listener.isActive()) {
				if (listener.getDriver() != this) {
					throw new IllegalArgumentException("one listener cannot be used to listen two drivers!");
				} 
			}
			listener.setDriver(this);
			listener.setActive(true);
		}
		
		listenerId = ObserverRegistry.register(listener);
		Parcel data = Parcel.obtain();
		data.writeByteArray(cardId.getBytes());
		data.writeInt(state);
		data.writeInt(mode);
		// started stays false if transact3 throws. The finally block then cancels the registration
		// and clears the active flag before the exception propagates.
		boolean started = false;
		MasterController.getInstance().registerObserver(listener);
		try {			
			MasterController.getInstance().transact3(type, data, listener);
			started = true;
		} finally {
			data.recycle();
			if (!started) {
				cancelListening();
				synchronized (listener) {
					listener.setActive(false);
				}
			}
		}
	}

	/**
	 * Returns true if the card is present.
	 */
	@Override
	public boolean isCardPresent() throws TokenException {
		// Code 771 answers with an int; only exactly 1 counts as present, and any other value
		// gives false.
		Parcel parcel = Parcel.obtain();
		parcel.writeByteArray(cardId.getBytes());
		
		Parcel reply = Parcel.obtain();
		try {	
			MasterController.getInstance().transact5(771, parcel, reply);
			int status = reply.readInt();
			return status == 1;
		} finally {
			parcel.recycle();
			reply.recycle();			
		}
	}

	/**
	 * Release this card and cancel all card operations.
	 */
	@Override
	public void deactivate() throws TokenException {
		// Any pending listener is cancelled before code 772 is sent. transact6 takes no reply
		// Parcel.
		cancelListening();
		
		Parcel parcel = Parcel.obtain();
		parcel.writeByteArray(cardId.getBytes());
		
		try {	
			MasterController.getInstance().transact6(772, parcel);
		} finally {
			parcel.recycle();	
		}
	}
	
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Returns the name of this type of this card.
	 */
	@Override
	public String getName() {
		return "INSERT_CARD";
	}

	/**
	 * Returns the identification of this card.
	 */
	@Override
	public String getCardId() {
		return cardId;
	}
	
	/**
	 * Does nothing when no registration is held under listenerId, so a call from deactivate after
	 * the listener has already fired has no effect. The registry entry is removed before the
	 * observer is unregistered from MasterController.
	 */
	synchronized protected void cancelListening() {		
		MainThreadTask task = ObserverRegistry.remove(listenerId);
		if (task == null) {
			return;
		}
		
		MasterController.getInstance().unregisterObserver(task);
	}
	
	public int getStatus() throws TokenException {
		Parcel data = Parcel.obtain();
		data.writeByteArray(cardId.getBytes());
		Parcel reply = Parcel.obtain();
		
		try {
			// Returns the raw int reply to statusCommand; only the card id is sent.
			MasterController.getInstance().transact5(statusCommand, data, reply);
			return reply.readInt();
		} finally {
			data.recycle();
			reply.recycle();
		}		
	}
}
