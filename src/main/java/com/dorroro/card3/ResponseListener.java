/*
 * Serves as the callback type for RfMifareReader.readBytesAsync, which casts any DataResultCommand
 * it receives to this class. getCode is final and always returns 0, so subclasses implement only
 * onIntResult and onDataResult. The integer constants repeat, value for value, those declared in
 * ResponseCallback.
 */
package com.dorroro.card3;

public abstract class ResponseListener extends DataResultCommand {
	public static final int ERROR_PARAM_INVALID = 139;
	public static final int CODE_143 = 143;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_10 = 10;
	public static final int CODE_17 = 17;
	public static final int CODE_18 = 18;
	public static final int CODE_19 = 19;
	public static final int CODE_20 = 20;
	public static final int CODE_1 = 1;
	public static final int CODE_22 = 22;
	public static final int CODE_23 = 23;
	public static final int CODE_24 = 24;
	public static final int CODE_25 = 25;
	public static final int CODE_231 = 231;
	public static final int CODE_162 = 162;
	public static final int CODE_163 = 163;
	public static final int CODE_164 = 164;
	public static final int CODE_165 = 165;
	public static final int CODE_166 = 166;
	public static final int CODE_167 = 167;
	public static final int CODE_179 = 179;
	   
	@Override
	public final int getCode() {
		return 0;
	}

	@Override
	public abstract void onIntResult(int resultCode);

	@Override
	public abstract void onDataResult(byte[] data);
}
