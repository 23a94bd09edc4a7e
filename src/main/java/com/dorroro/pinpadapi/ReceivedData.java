package com.dorroro.pinpadapi;

import com.dorroro.status.ResultCode;

/**
 * Data the PIN pad's serial port received, with the device's result.
 */
public class ReceivedData {
	private final ResultCode result;
	private final byte[] data;

	public ReceivedData(ResultCode result, byte[] data) {
		this.result = result;
		this.data = data;
	}

	public ResultCode getResult() {
		return result;
	}

	public byte[] getData() {
		return data;
	}
}
