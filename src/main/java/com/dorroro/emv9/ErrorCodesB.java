/*
 * Second error-flag bit map on BitMap, created by passing 4. Its static BitLocation constants are
 * shared by every instance.
 */
package com.dorroro.emv9;

/**
 * 
 * 错误码位集
 */
public class ErrorCodesB extends BitMap {
	/**
	 * Powers of two from 128 down to 2, then 384 and 320 (256 plus 128 or 64) and 896 (768 plus
	 * 128).
	 */
	public static final BitLocation SIZE_128 = new BitLocation(128);
	public static final BitLocation SIZE_64 = new BitLocation(64);
	public static final BitLocation SIZE_32 = new BitLocation(32);
	public static final BitLocation SIZE_16 = new BitLocation(16);
	public static final BitLocation SIZE_8 = new BitLocation(8);
	public static final BitLocation SIZE_4 = new BitLocation(4);
	public static final BitLocation SIZE_2 = new BitLocation(2);
	public static final BitLocation SIZE_384 = new BitLocation(384);
	public static final BitLocation SIZE_320 = new BitLocation(320);
	public static final BitLocation SIZE_896 = new BitLocation(896);
	
	public ErrorCodesB() {
		super(4);
	}
}
