/*
 * Error-flag bit map built on BitMap, created by passing 3 to BitMap's constructor. The static
 * BitLocation constants are single instances shared by every ErrorCodesA object.
 */
package com.dorroro.emv9;

/**
 * 
 * 错误码位集
 */
public class ErrorCodesA extends BitMap {
	/**
	 * The positions fall into three bands: 32, 64 and 128; then 256 plus 128, 64, 32, 16, 8 or 1;
	 * then 512 plus 128, 64, 32 or 8.
	 */
	public static final BitLocation LEVEL_128 = new BitLocation(128);
	public static final BitLocation LEVEL_64 = new BitLocation(64);
	public static final BitLocation LEVEL_32 = new BitLocation(32);
	public static final BitLocation LEVEL_384 = new BitLocation(384);
	public static final BitLocation LEVEL_320 = new BitLocation(320);
	public static final BitLocation LEVEL_288 = new BitLocation(288);
	public static final BitLocation LEVEL_272 = new BitLocation(272);
	public static final BitLocation LEVEL_264 = new BitLocation(264);
	public static final BitLocation LEVEL_257 = new BitLocation(257);
	public static final BitLocation LEVEL_640 = new BitLocation(640);
	public static final BitLocation LEVEL_576 = new BitLocation(576);
	public static final BitLocation LEVEL_544 = new BitLocation(544);
	public static final BitLocation LEVEL_520 = new BitLocation(520);
	
	public ErrorCodesA() {
		super(3);
	}
}
