/*
 * Prints what ByteReader.read returns for a four-byte array whose first byte is 16 and whose other
 * bytes are zero.
 */
package com.dorroro.demo;

import com.dorroro.util5.ByteReader;

public class ByteArrayDemo {

	public static void main(String[] args) throws Exception {
		byte[] bs = new byte[4];
		bs[0] = 16;
		System.out.println(ByteReader.read(bs));
	}

}
