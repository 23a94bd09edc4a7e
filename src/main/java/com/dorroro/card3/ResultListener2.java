/*
 * Decodes the Parcel passed on by CardListener once the card id has matched, and reports a fixed
 * code of 1027 from getCode. UserCard2.startListening passes it on to CardDriver.
 */
package com.dorroro.card3;

import android.os.Parcel;
import com.dorroro.bridge.MessageDispatcher;

public abstract class ResultListener2 extends CardListener {
	public static final int CODE_227 = 227;
	public static final int CODE_162 = 162;
	public static final int CODE_178 = 178;
	public static final int CODE_251 = 251;
	public static final int CODE_143 = 143;
	public static final int CODE_194 = 194;
	public static final int CODE_138 = 138;
	  
	public ResultListener2() {
	}

	public ResultListener2(MessageDispatcher looper) {
		super(looper);
	}

	@Override
	public final int getCode() {
		return 1027;
	}

	@Override
	protected final void onResult(Parcel res) {
		int code = res.readInt();
		
		// A nonzero first int is a bare result code. Zero means an int and a byte array follow,
		// and both go to onCodeData.
		if (code != 0) {
			onCode(code);
		} else {
			onCodeData(res.readInt(), res.createByteArray());
		}
	}
	
	public abstract void onCodeData(int resultCode, byte[] data);
	
	public abstract void onCode(int resultCode);
}
