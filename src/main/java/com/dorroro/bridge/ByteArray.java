/*
 * Wraps a byte array and adds slicing, hex output and forward and backward subsequence search.
 * indexOf and lastIndexOf do the searching, and contains, startsWith and endsWith are built on
 * their results. A null array counts as holding nothing: searches return -1 and toHex returns
 * null.
 */
package com.dorroro.bridge;

/**
 * 提供byte[]的操作
 */
public class ByteArray {

	private byte[] data;

	public ByteArray() {
	}

	/**
	 * Copies through ByteUtils2.subBytes. A start outside the data gives an object whose data is
	 * null, and a length that runs past the end is cut to the bytes that are left.
	 */
	public ByteArray slice(int startPos, int len) {
		ByteArray theNewObj = new ByteArray();
		byte[] newData = ByteUtils2.subBytes(data, startPos, len);
		theNewObj.setData(newData);
		return theNewObj;
	}

	public void setData(byte[] data2) {
		data = data2;
	}

	public byte[] getData() {
		return data;
	}

	public String toHex() {
		if (this.data == null)
			return null;
		else
			return ByteUtils2.bytesToHex(data);
	}

	public boolean contains(byte[] param) {
		return indexOf(param) > -1;
	}

	public boolean startsWith(byte[] param) {
		return indexOf(param) == 0;
	}

	/**
	 * The last match must end exactly at the final byte: for data 01 02 03 and param 02 03,
	 * lastIndexOf gives 1, and 1 + 2 equals 3.
	 */
	public boolean endsWith(byte[] param) {
		int index = lastIndexOf(param);
		return index > -1 && (index + param.length) == data.length;
	}

	public int lastIndexOf(byte[] param) {
		if (param == null)
			throw new IllegalArgumentException("param is null!");

		if (data == null)
			return -1;

		if (data.length < param.length) {
			return -1;
		}

		byte tail = param[param.length - 1];

		// 先比较最后一个字节，相等时再比较其余字节
		for (int i = data.length - 1, ii = 0; i >= param.length - 1; i--) {
			if (data[i] == tail) {
				ii = 0;
				while (ii < param.length - 1 && data[i - param.length + ii + 1] == param[ii]) {
					ii++;
				}

				if (ii == param.length - 1) {
					return i - param.length + 1;
				}
			}
		}

		return -1;
	}

	public int indexOf(byte[] param) {
		if (param == null)
			throw new IllegalArgumentException("param is null!");

		if (this.data == null)
			return -1;

		if (this.data.length < param.length) {
			return -1;
		}

		byte head = param[0];

		// 先比较第一个字节，相等时再比较其余字节
		for (int i = 0, ii = 0; i <= this.data.length - param.length; i++) {
			if (data[i] == head) {
				ii = 1;
				while (ii < param.length && data[i + ii] == param[ii]) {
					ii++;
				}

				if (ii == param.length) {
					return i;
				}
			}
		}

		return -1;
	}

}
