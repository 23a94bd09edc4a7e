/*
 * Per-value transform with byte and int overloads, used by the transform streams.
 */
package com.dorroro.bundle;

public interface ByteTransform {
	byte apply(byte value);

	int apply(int value);
}
