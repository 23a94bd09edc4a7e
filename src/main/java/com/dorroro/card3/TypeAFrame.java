/*
 * Response handler for frames sent by UserCard2.sendFrame, which casts its handler to this type.
 * getCode is fixed at 1026, and subclasses supply onData and onError.
 */
package com.dorroro.card3;

public abstract class TypeAFrame extends ResponseHandler {
	public static final int CODE_226 = 226;
	public static final int CODE_227 = 227;
	public static final int CODE_251 = 251;
	public static final int CODE_230 = 230;
	public static final int CODE_231 = 231;
	public static final int CODE_143 = 143;
	public static final int CODE_194 = 194;
	public static final int CODE_138 = 138;
	   
	@Override
	public final int getCode() {
		return 1026;
	}

	@Override
	public abstract void onData(byte[] devOut);

	@Override
	public boolean isSuccess(int resultCode) {
		// Result 231 (CODE_231) counts as success alongside 0; every other code is treated as a
		// failure.
		boolean success = resultCode == 0 || resultCode == 231;
		return success;
	}

	@Override
	public abstract void onError(int resultCode);
}
