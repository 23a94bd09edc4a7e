package com.dorroro.api2;

/**
 * Releasable set of switches where setFlag turns one flag on or off; the FLAG constants are
 * distinct powers of two.
 */
public interface FlagsControl extends Releasable {
	public static final int FLAG_A = 128;
	public static final int FLAG_B = 32;
	public static final int FLAG_C = 16;
	public static final int FLAG_D = 64;

	void setFlag(int flag, boolean enabled);
	boolean testFlags(int first, int second, int third);
}
