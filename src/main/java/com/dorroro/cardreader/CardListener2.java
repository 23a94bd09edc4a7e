package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.task.MainThreadTask;

/**
 * Listener for the card status reported to a {@link CardDevice}.
 */
public abstract class CardListener2 extends MainThreadTask {
	/**
	 * Code returned by getCode.
	 */
	private static final int CODE_1025 = 1025;
	public static final int CODE_143 = 0x8f;
	public static final int CODE_138 = 0x8a;


	private CardDevice device;
	private String tag;
	private boolean active;

	public CardListener2() {
		super();
	}

	public CardListener2(MessageDispatcher callback) {
		super(callback);
	}

	/**
	 * Invoked with the error code when the operation did not succeed.
	 * @param errorCode the non-zero error code
	 */
	public abstract void onResult(int errorCode);

	/**
	 * Invoked when operation done.
	 */
	public abstract void onDone();

	/**
	 * Invoked when the listening ends without a result, e.g. when the service forces the client
	 * out.
	 */
	public abstract void onTimeout();

	@Override
	public void execute() {
		onTimeout();
	}

	@Override
	public int getCode() {
		return CODE_1025;
	}

	@Override
	protected final void handleParcel(Parcel data) {
		int errorCode = data.readInt();
		// A trailing tag string is optional. When present it must equal the tag set by
		// startListening; otherwise the parcel is ignored and the listener stays active.
		if(data.dataAvail() > 0) {
			String tag = data.readString();
			if(!tag.equals(this.tag)) {
				return;
			}
		}

		CardDevice device = this.device;
		// The listener is deactivated and its slot freed before the callbacks run. This lets
		// onDone or onResult start listening again.
		synchronized (this) {
			setActive(false);
		}
		device.cancelListener();
		// Zero means success and goes to onDone. Any other code goes to onResult.
		if(errorCode == 0) {
			onDone();
			return;
		}

		onResult(errorCode);
	}

	void setDevice(CardDevice device) {
		this.device = device;
	}

	public void setTag(String cardType) {
		tag = cardType;
	}

	void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void onStart() {
		// Uses the same lock as startListening when changing the active flag.
		synchronized (this) {
			setActive(false);
		}
	}

	public CardDevice getDevice() {
		return device;
	}

	boolean isActive() {
		return active;
	}

	public String getTag() {
		return tag;
	}
}
