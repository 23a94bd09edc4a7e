/*
 * Accepts a device reply whose first byte is zero and throws for any other reply.
 */
package com.dorroro.device;

import com.dorroro.card2.ChecksumException;
import com.dorroro.card2.ErrorCodeException;

class ResponseParser {

	private static boolean initialized;
	
	public ResponseParser() throws Exception {
	}

	public ResponseParser(String file) throws Exception{}
	
	public void parse(byte[] response) throws Exception{
		if (response != null && response.length != 0 && response[0] == 0) {
			return;
		}

		if (response == null || response.length < 3) {
			throw new ErrorCodeException();
		}

		// A third byte of 0x82 signals a checksum error; otherwise bytes one and two become the
		// device and error id.
		if ((response[2] & 0xFF) == 0x82) {
			throw new ChecksumException();
		} else {
			throw new ErrorCodeException((response[1] & 0xFF),
					(response[2] & 0xFF));
		}
	}
}
