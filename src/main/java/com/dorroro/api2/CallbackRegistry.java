/*
 * Releasable registry that maps an int type to an IntStringCallback, and declares mode and state
 * code constants.
 */
package com.dorroro.api2;

public interface CallbackRegistry extends Releasable {
	public static final int MODE_MULTI = 2;
	public static final int MODE_SINGLE = 1;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PAUSED = 2;

	void register(int type, IntStringCallback callback);
}
