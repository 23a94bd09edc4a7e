/*
 * Callback that receives a byte array through its single accept method.
 */
package com.dorroro.callback3;

public interface ByteCallback {
	void accept(byte[] bytes);
}
