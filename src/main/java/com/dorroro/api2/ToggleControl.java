package com.dorroro.api2;

/**
 * Releasable toggle with enabled and visible switches; it reports results to a ResultCallback and
 * declares MODE codes 0 to 2.
 */
public interface ToggleControl extends Releasable {
	public static final int MODE_AUTO = 2;
	public static final int MODE_OFF = 0;
	public static final int MODE_ON = 1;

	void setCallback(ResultCallback callback);
	void setEnabled(boolean enabled);
	void setVisible(boolean visible);
}
