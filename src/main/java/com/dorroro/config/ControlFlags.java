/*
 * Power-of-two flags, so several can be OR-ed into one int.
 */
package com.dorroro.config;

public class ControlFlags {

	public final static int FLAG_16 = 16;
	public final static int FLAG_32 = 32;
	public final static int FLAG_64 = 64;
	public final static int FLAG_128 = 128;
}
