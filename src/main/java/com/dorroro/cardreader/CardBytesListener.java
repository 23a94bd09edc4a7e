/*
 * Turns a read-result parcel into callbacks. It frees the reader controller's slot, then reads a
 * tag plus three code/byte-array pairs. It then reports either the tag through onResult or the
 * pairs through onResults.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.task.MainThreadTask;

public abstract class CardBytesListener extends MainThreadTask {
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

	public CardBytesListener() {
		super();
	}
	
	public CardBytesListener(MessageDispatcher callback) {
		super(callback);
	}
	
	public abstract void onResult(int errorCode);
	
	@Override
	public final int getCode() {
		return CODE_K;
	}
	
	@Override
	protected final void handleParcel(Parcel data) {
		// Freed first, so the controller accepts a new startRead even if a callback throws.
		CardReaderController.getInstance().cancelSlot();
		
		int tag = data.readInt();
        int[] errorCodes = new int[3];
		byte[][] results = new byte[3][];
        for(int i=0; i<3; i++) {
            errorCodes[i] = data.readInt();
            results[i] = data.createByteArray();
        }
		
        // Tag 0 and CODE_J (0xff01) both count as success; any other tag, say 5, becomes
        // onResult(5) and the already-read arrays are dropped.
        if(tag != CODE_J && tag != 0) {
        	onResult(tag);
        	return;
        }
        
        onResults(errorCodes, results);
	}
	
	public abstract void onResults(int[] errorCodes, byte[][] results);
}
