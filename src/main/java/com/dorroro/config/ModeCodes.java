/*
 * Three int mode constants with values 0, 1 and 2.
 */
package com.dorroro.config;

public class ModeCodes {

	public final static int MODE_0 = 0;
	public final static int MODE_1 = 1;
	public final static int MODE_2 = 2;
}
