/*
 * Non-instantiable holder of a byte mask 0x00FF and flag values 1 and 2.
 */
package com.dorroro.reader;

final class ReaderConstants {

	public final static int MASK_ALL = 0x00FF;

	public final static int FLAG_ONE = 0x0001;

	public final static int FLAG_TWO = 0x0002;

	/**
	 * 私有构造方法
	 */
	private ReaderConstants() {

	}

}
