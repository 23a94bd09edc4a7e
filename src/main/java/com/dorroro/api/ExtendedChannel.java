package com.dorroro.api;

/**
 * Adds typed frame reads and writes to ChannelController. Each readFrame variant has a writeFrame
 * counterpart with the same argument kinds, except readFrame(cmd) and readRaw, which have none.
 */
public interface ExtendedChannel extends ChannelController {
	byte[] readFrame(byte cmd) throws Exception;
	/**
	 * The frame type stays a byte while arg and mode are ints.
	 */
	byte[] readFrameRange(byte type, int arg, int mode) throws Exception;
	byte[] readFrameTo(byte type, int arg, byte[] buffer) throws Exception;
	byte[] readFrameWith(byte type, byte[] input) throws Exception;
	byte[] readFrameWithTwo(byte type, byte[] in0, byte[] in1) throws Exception;
	byte[] readRaw(byte[] buffer) throws Exception;
	byte[] writeFrameRange(byte type, int arg, int mode) throws Exception;
	byte[] writeFrameTo(byte type, int arg, byte[] buffer) throws Exception;
	byte[] writeFrameWith(byte type, byte[] output) throws Exception;
	byte[] writeFrameWithTwo(byte type, byte[] out0, byte[] out1) throws Exception;
}
