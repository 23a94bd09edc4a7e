package com.dorroro.emv9;

/**
 * One field of a FrameLayout: the FrameParser member it fills and its length in bytes.
 */
public class FrameField {

	private final String name;
	private final int length;

	public FrameField(String name, int length) {
		this.name = name;
		this.length = length;
	}

	public String getName() {
		return name;
	}

	public int getLength() {
		return length;
	}
}
