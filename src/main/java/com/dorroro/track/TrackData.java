/*
 * Holds one card swipe's three track byte arrays, plus a key scheme, an index and a length fixed
 * at construction; the tracks start null and are filled in later through the setters.
 */
package com.dorroro.track;

import com.dorroro.pinpad6.KeyScheme;

public class TrackData implements Cloneable {
	private KeyScheme source;
	private int index;
	private int length = 0;
	private byte[] track1;
	private byte[] track2;
	private byte[] track3;

	public TrackData(KeyScheme source, int index, int length) {
		this.source = source;
		this.index = index;
		this.length = length;
	}

	public KeyScheme getSource() {
		return source;
	}

	/**
	 * Stores the array reference as given, without copying.
	 */
	public void setTrack1(byte[] bs) {
		track1 = bs;
	}

	public int getIndex() {
		return index;
	}

	public void setTrack2(byte[] bs) {
		track2 = bs;
	}

	public int getLength() {
		return length;
	}

	public void setTrack3(byte[] bs) {
		track3 = bs;
	}

	public byte[] getTrack1() {
		return track1;
	}

	public byte[] getTrack2() {
		return track2;
	}

	public byte[] getTrack3() {
		return track3;
	}
}
