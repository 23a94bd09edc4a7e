/*
 * Defines constants for the device link and one checksum helper. The single-byte command codes,
 * such as CMD_SET_TIMEOUT, CMD_QUERY_STATUS, CMD_CANCEL, CMD_STOP and CMD_CLOSE, are written as
 * they are by DeviceController. The CODE_ values are compared with the result of
 * Transport.connect. checksum XORs the bytes at offsets given by the mutable static fields, so
 * changing those fields changes every later checksum.
 */
package com.dorroro.device2;

/**
 * 通信协议处理
 */

public class Protocol {
	// xor校验参数
	public static byte typeOffset = 2;

	/**
	 * First of the two consecutive bytes that checksum XORs.
	 */
	public static int xorStartOffset = 1;

	/**
	 * Position of the single extra byte that checksum XORs.
	 */
	public static int xorEndOffset = 3;

	/**
	 * XOR校验，计算数据的异或
	 *
	 * @param data
	 *            要校验的数据
	 * @return 数据校验值
	 */
	public static byte checksum(byte[] data) {
		// With the default offsets the result is data[1] ^ data[2] ^ data[3]. Example: 02 01 02 04
		// gives 01 ^ 02 ^ 04 = 07. The data must have at least xorEndOffset + 1 bytes.
		byte checksum = 0;
		for (int i = 0; i < 2; i++) {
			checksum ^= data[xorStartOffset + i];
		}
		for (int i = 0; i < 1; i++) {
			checksum ^= data[xorEndOffset + i];
		}
		return checksum;
	}

	// 交易标志
	public static final String MODE_MPOS = "MPOS";
	public static final String MODE_CANCEL = "CANCEL";
	public static final String MODE_NDK = "NDK";
	public static final String MODE_S = "S";
	public static final String MODE_W = "W";

	// 命令异常返回码
	public static final int CODE_SECURITY_ATTACK = -2;
	/**
	 * DeviceController.connect sets CONNECT_FAILED when the transport returns this code.
	 */
	public static final int CODE_CONNECT_FAILED = -1;
	public static final int CODE_OK = 0;

	// ====命令操作帧数据
	// 基本命令
	public static final byte[] CMD_SET_TIMEOUT = new byte[] {(byte) 0xA0};
	/**
	 * Sent by resetTimeout, and only after a session timeout has been set.
	 */
	public static final byte[] CMD_STOP = new byte[] {(byte) 0xA1};
	/**
	 * Sent by cancel, also after a command times out.
	 */
	public static final byte[] CMD_CANCEL = new byte[] {(byte) 0xA2};
	public static final byte[] CMD_RESET = new byte[] {(byte) 0xA4};
	public static final byte[] CMD_SELF_TEST = new byte[] {(byte) 0xA5};
	public static final byte[] CMD_WAKE = new byte[] {(byte) 0xAA};
	public static final byte[] CMD_ABORT = new byte[] {(byte) 0xFF};
	public static final byte[] CMD_LOCK = new byte[] {(byte) 0xA6};
	/**
	 * Sent by disconnect before input is drained and the transport is closed.
	 */
	public static final byte[] CMD_CLOSE = new byte[] {(byte) 0xFE};
	public static final byte[] CMD_ENABLE = new byte[] {(byte) 0xAB};
	public static final byte[] CMD_DISABLE = new byte[] {(byte) 0xAC};
	public static final byte[] CMD_RESUME = new byte[] {(byte) 0xAD};
	/**
	 * Sent by getStatus, which then waits for status to be filled.
	 */
	public static final byte[] CMD_QUERY_STATUS = new byte[] {(byte) 0xA7};
	public static final byte[] CMD_SYNC = new byte[] {(byte) 0xA8};
	public static final byte[] CMD_POLL = new byte[] {(byte) 0xA9};
	public static final byte[] CMD_INIT = new byte[] {(byte) 0xB0};

	// 状态控制
	public static final byte[] CONFIG_A =
			new byte[] {(byte) 0x02, (byte) 0x00, (byte) 0x04, (byte) 0x1D, (byte) 0x08, (byte) 0x2F, (byte) 0x01, (byte) 0x03, (byte) 0x3C};
	public static final byte[] CONFIG_B =
			new byte[] {(byte) 0x02, (byte) 0x00, (byte) 0x04, (byte) 0xB1, (byte) 0x01, (byte) 0x2F, (byte) 0x7B, (byte) 0x03, (byte) 0xE3};
	public static final byte[] CODE_F1 = new byte[] {(byte) 0xF1};
	public static final byte[] CODE_F2 = new byte[] {(byte) 0xF2};
	public static final byte[] CODE_F3 = new byte[] {(byte) 0xF3};
	public static final byte[] CODE_F4 = new byte[] {(byte) 0xF4};
	public static final byte[] CODE_F5 = new byte[] {(byte) 0xF5};

}
