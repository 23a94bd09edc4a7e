package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.task.MainThreadTask;

/**
 * Reply layout: an int tag, then three pairs of an int code and a string. All three pairs are read
 * before any decision.
 */
public abstract class CardDataListener extends MainThreadTask {
	public static final int CODE_A = 0;
	public static final int CODE_B = 1;
	public static final int CODE_C = 2;
	public static final int CODE_D = 3;
    public static final int CODE_E = 4;
	public static final int CODE_F = 5;
	public static final int CODE_G = 6;
	public static final int CODE_H = 0x02;
	public static final int CODE_I = 0x03;
	public static final int CODE_J = 0xff01;

	private static final int CODE_K = 0x101;

	public CardDataListener() {
		super();
	}
	
	public CardDataListener(MessageDispatcher callback) {
		super(callback);
	}
	
	public abstract void onResult(int errorCode);
	
	@Override
	public final int getCode() {
		return CODE_K;
	}
	
	@Override
	protected final void handleParcel(Parcel data) {
		// The slot is freed first, so the callbacks may start another read.
		CardReaderController.getInstance().cancelSlot();

		int tag = data.readInt();
		boolean notFound = tag != 0;

		boolean[] isValid = new boolean[3];
        int[] errorCodes = new int[3];
		String[] results = new String[3];
        for(int i=0; i<3; i++) {
            errorCodes[i] = data.readInt();
            results[i] = data.readString();
        }

		// A nonzero tag with nothing after the three pairs is reported as an error, even for
		// CODE_J.
		if(notFound  && data.dataAvail() == 0) {
			onResult(tag);
			return;
		}

        // Apart from 0, only CODE_J with extra trailing data goes on to result handling.
        if(tag != CODE_J && tag != 0) {
            onResult(tag);
            return;
        }

        // When the code check fails, onResult receives CODE_J, not the device's tag.
        if(!checkCodes(errorCodes, results)) {
        	onResult(CODE_J);
        	return;
		}

        // Checks valid
        for(int i=0; i<3; i++) {
            // Validity is computed before masking. The mask uses the controller flags as they are
            // when the reply arrives, not when the read was started.
            isValid[i] = isValid(i, errorCodes[i], results[i]);
            if((CardReaderController.getInstance().flags & (1 << i)) == 0) {
            	// Result not selected by the controller flags
				errorCodes[i] = 0;
				isValid[i] = false;
				results[i] = "";
			}
        }

        onResults(isValid, results);
	}

	/**
	 * Checks whether buffer is valid.
	 * This method will be called if the codes check out OK.
	 * @param index current buffer index
	 * @param errorCode error code of this buffer
	 * @param result result string gotten
	 * @return true if valid
	 */
	public boolean isValid(int index, int errorCode, String result) {
		// By default any nonzero code counts as valid, so code 1 is valid and 0 is not.
		return errorCode != 0;
	}

	/**
	 * Checks error codes.
	 * @param errorCodes error codes array of all buffers
	 * @param results result string gotten
	 * @return true if every code is 0 or 1
	 */
	public boolean checkCodes(int[] errorCodes, String[] results) {
		// Only 0 and 1 pass. Any other code in any of the three buffers fails the whole reply.
		for(int e: errorCodes) {
			if(e != 0x01 && e != 0) return false;
		}
		return true;
	}

	/**
	 * Called with the validity and the content of each of the three results.
	 *
	 * @param valid whether the corresponding buffer result is valid
	 * @param results the content read from the card
	 */
	public abstract void onResults(boolean[] valid, String[] results);
}
