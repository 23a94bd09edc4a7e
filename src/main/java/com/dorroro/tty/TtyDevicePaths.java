/*
 * Holds string constants naming device files under /dev, usable as the path given to a TtyDevice.
 * The numeric suffix in each constant name does not change the path, so several constants share
 * one string.
 */
package com.dorroro.tty;

/**
 * <p><b>Class:</b>com.dorroro.tty.TtyDevicePaths</p>
 * <p><b>Type:</b> Informational</p>
 * <p><b>Description:</b> This class holds the paths of a few of the devices in
 * the tty dev directory under separate names.
 * </p>
 */
public class TtyDevicePaths {
	/**
	 * MSM2_PORT_1 through MSM2_PORT_6 all hold the same path, so each of them opens the same
	 * device node.
	 */
	public static final String MSM2_PORT_1 = "/dev/ttyMSM2";
	public static final String MSM2_PORT_2 = "/dev/ttyMSM2";
	public static final String MSM2_PORT_3 = "/dev/ttyMSM2";
	public static final String MSM2_PORT_4 = "/dev/ttyMSM2";
	public static final String MSM2_PORT_5 = "/dev/ttyMSM2";
	public static final String MSM2_PORT_6 = "/dev/ttyMSM2";
	/**
	 * Five HSL0 constants, here and further down, all equal /dev/ttyHSL0.
	 */
	public static final String HSL0_PORT_1 = "/dev/ttyHSL0";
	public static final String HSL0_PORT_2 = "/dev/ttyHSL0";
	public static final String HS0_PORT_1 = "/dev/ttyHS0";
	public static final String HSL3_PORT_1 = "/dev/ttyHSL3";
	public static final String HSL0_PORT_3 = "/dev/ttyHSL0";
	public static final String HSL2_PORT_1 = "/dev/ttyHSL2";
	public static final String MSM0_PORT_1 = "/dev/ttyMSM0";
	public static final String MSM0_PORT_2 = "/dev/ttyMSM0";
	public static final String HSL0_PORT_4 = "/dev/ttyHSL0";
	public static final String HSL1_PORT_1 = "/dev/ttyHSL1";
	public static final String HS1_PORT_1 = "/dev/ttyHS1";
	public static final String MSM2_PORT_7 = "/dev/ttyMSM2";
	public static final String MSM2_PORT_8 = "/dev/ttyMSM2";
	/**
	 * HS1_PORT_1 through HS1_PORT_3 all resolve to /dev/ttyHS1.
	 */
	public static final String HS1_PORT_2 = "/dev/ttyHS1";
	public static final String HS1_PORT_3 = "/dev/ttyHS1";
	public static final String HSL0_PORT_5 = "/dev/ttyHSL0";
	public static final String MUX0_PORT_1 = "/dev/ttyMUX0";
}
