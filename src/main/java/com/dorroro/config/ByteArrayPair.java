/*
 * Mutable holder that lets a method hand back two PosByteArray values at once; both start null
 * unless given to the two-argument constructor.
 */
package com.dorroro.config;

import com.pos.sdk.utils.PosByteArray;

public class ByteArrayPair {

	private PosByteArray first = null;
	private PosByteArray second = null;

	public ByteArrayPair() {
	}

	public ByteArrayPair(PosByteArray first, PosByteArray second) {
		this.first = first;
		this.second = second;
	}

	public PosByteArray getFirst() {
		return first;
	}

	public void setFirst(PosByteArray first) {
		this.first = first;
	}

	public PosByteArray getSecond() {
		return second;
	}

	public void setSecond(PosByteArray second) {
		this.second = second;
	}
}
