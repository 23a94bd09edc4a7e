/*
 * Decodes a read-result parcel into strings. It frees the controller's slot and reads a tag and
 * three code/byte-array pairs, converting each array with ByteUtils2.latin1ToString. It then calls
 * onError or onResults.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.bridge.ByteUtils2;
import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.task.MainThreadTask;

public abstract class CardStringListener extends MainThreadTask {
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

	public CardStringListener() {
		super();
	}
	
	public CardStringListener(MessageDispatcher callback) {
		super(callback);
	}
	
	public abstract void onError(int errorCode, String[] results);
	
	@Override
	public final int getCode() {
		return CODE_K;
	}
	
	@Override
	protected final void handleParcel(Parcel data) {
		// Frees the controller slot before parsing, so a new read may start from inside either
		// callback.
		CardReaderController.getInstance().cancelSlot();
		
		int tag = data.readInt();
        int[] errorCodes = new int[3];
		String[] results = new String[3];
        for(int i=0; i<3; i++) {
            errorCodes[i] = data.readInt();
            byte[] bytes = data.createByteArray();
			// A null array becomes an empty string, so no element of results is ever null.
			results[i] = bytes == null ? "" 
					: ByteUtils2.latin1ToString(bytes);
        }
		
        // Same success rule as the byte listener, tag 0 or 0xff01; on error the decoded results
        // still go along with the tag.
        if(tag != CODE_J && tag != 0) {
        	onError(tag, results);
        	return;
        }
        
        onResults(errorCodes, results);
	}
	
	public abstract void onResults(int[] errorCodes, String[] results);
}
