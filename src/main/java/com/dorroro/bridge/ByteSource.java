package com.dorroro.bridge;

/**
 * 数据源
 */
public interface ByteSource {
	/**
	 * 接收指定字节数组的数据
	 * 
	 * @param data
	 * @return 是否接收
	 */
	boolean accept(byte[] data);

	/**
	 * 获得该数据提供者中的数据
	 */
	byte[] getData();
}
