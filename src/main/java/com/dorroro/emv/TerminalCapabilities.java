package com.dorroro.emv;

import com.dorroro.emv9.BitLocation;
import com.dorroro.emv9.BitMap;

/**
 * Terminal capabilities (tag 9F33), three bytes; each constant's value is its byte index times
 * 256 plus its bit mask.
 */
public class TerminalCapabilities extends BitMap {

	public static final BitLocation LEVEL_128 = new BitLocation(0x80);
	public static final BitLocation LEVEL_64 = new BitLocation(0x40);
	public static final BitLocation LEVEL_32 = new BitLocation(0x20);
	public static final BitLocation LEVEL_384 = new BitLocation(0x180);
	public static final BitLocation LEVEL_320 = new BitLocation(0x140);
	public static final BitLocation LEVEL_288 = new BitLocation(0x120);
	public static final BitLocation LEVEL_272 = new BitLocation(0x110);
	public static final BitLocation LEVEL_264 = new BitLocation(0x108);
	public static final BitLocation LEVEL_257 = new BitLocation(0x101);
	public static final BitLocation LEVEL_640 = new BitLocation(0x280);
	public static final BitLocation LEVEL_576 = new BitLocation(0x240);
	public static final BitLocation LEVEL_544 = new BitLocation(0x220);
	public static final BitLocation LEVEL_520 = new BitLocation(0x208);

	public TerminalCapabilities() {
		super(3);
	}
}
