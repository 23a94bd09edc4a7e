package com.dorroro.emv8;

import java.util.Arrays;

/**
 * One in-memory file of FileSystem, the files the local kernel keeps.
 */
public class VirtualFile {
	private final String name;
	private byte[] data = new byte[0];
	private volatile boolean locked;

	private VirtualFile(String name) {
		this.name = name;
	}

	static VirtualFile create(String name) {
		return new VirtualFile(name);
	}

	boolean isLocked() {
		return locked;
	}

	/**
	 * Cuts the file to length bytes, or pads it with zeros up to it; returns the new length.
	 */
	synchronized int truncate(int length) {
		if (length < 0)
			return -1;
		data = Arrays.copyOf(data, length);
		return length;
	}
}
