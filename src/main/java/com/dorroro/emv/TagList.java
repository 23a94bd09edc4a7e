package com.dorroro.emv;

import com.dorroro.emv9.BitLocation;
import com.dorroro.emv9.BitMap;

/**
 * The terminal's seven option bytes that the local kernel keeps in its terminal and AID
 * parameters (TerminalConfig.ecBuffer), one flag a bit, from byte 0 bit 7 onwards.
 */
public class TagList extends BitMap {

	public static final BitLocation ITEM_A = new BitLocation(0x80);
	public static final BitLocation ITEM_B = new BitLocation(0x40);
	public static final BitLocation ITEM_C = new BitLocation(0x20);
	public static final BitLocation ITEM_D = new BitLocation(0x10);
	public static final BitLocation ITEM_E = new BitLocation(0x8);
	public static final BitLocation ITEM_F = new BitLocation(0x4);
	public static final BitLocation ITEM_G = new BitLocation(0x2);
	public static final BitLocation ITEM_H = new BitLocation(0x1);
	public static final BitLocation ITEM_I = new BitLocation(0x180);
	public static final BitLocation ITEM_J = new BitLocation(0x140);
	public static final BitLocation ITEM_K = new BitLocation(0x120);
	public static final BitLocation ITEM_L = new BitLocation(0x110);
	public static final BitLocation ITEM_M = new BitLocation(0x108);
	public static final BitLocation ITEM_N = new BitLocation(0x104);
	public static final BitLocation ITEM_O = new BitLocation(0x102);
	public static final BitLocation ITEM_P = new BitLocation(0x101);
	public static final BitLocation ITEM_Q = new BitLocation(0x280);
	public static final BitLocation ITEM_R = new BitLocation(0x240);
	public static final BitLocation ITEM_S = new BitLocation(0x220);
	public static final BitLocation ITEM_T = new BitLocation(0x210);
	public static final BitLocation ITEM_U = new BitLocation(0x208);
	public static final BitLocation ITEM_V = new BitLocation(0x204);
	public static final BitLocation ITEM_W = new BitLocation(0x202);
	public static final BitLocation ITEM_X = new BitLocation(0x201);
	public static final BitLocation ITEM_Y = new BitLocation(0x380);
	public static final BitLocation ITEM_Z = new BitLocation(0x340);
	public static final BitLocation ITEM_A_UP = new BitLocation(0x320);
	public static final BitLocation ITEM_B_UP = new BitLocation(0x310);
	public static final BitLocation ITEM_C_UP = new BitLocation(0x308);
	public static final BitLocation ITEM_D_UP = new BitLocation(0x304);
	public static final BitLocation ITEM_E_UP = new BitLocation(0x302);
	public static final BitLocation ITEM_F_UP = new BitLocation(0x301);
	public static final BitLocation ITEM_G_UP = new BitLocation(0x480);
	public static final BitLocation ITEM_H_UP = new BitLocation(0x440);
	public static final BitLocation ITEM_I_UP = new BitLocation(0x420);
	public static final BitLocation ITEM_J_UP = new BitLocation(0x410);
	public static final BitLocation ITEM_K_UP = new BitLocation(0x408);
	public static final BitLocation ITEM_L_UP = new BitLocation(0x404);
	public static final BitLocation ITEM_M_UP = new BitLocation(0x402);
	public static final BitLocation ITEM_N_UP = new BitLocation(0x401);

	public TagList() {
		super(7);
	}

	public TagList(byte[] bits) {
		super(7, bits);
	}
}
