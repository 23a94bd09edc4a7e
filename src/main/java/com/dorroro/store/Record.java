package com.dorroro.store;

/**
 * 记录信息的接口，包括记录类型、数据、密钥、IV和算法名称.
 */
public interface Record {
	/**
	 * 获取记录类型.
	 *
	 * @return int
	 */
	public int getType();

	/**
	 * 获取记录的值.
	 *
	 * @return byte[]
	 */
	public byte[] getData();

	/**
	 * 获取记录的密钥.
	 *
	 * @return byte[]
	 */
	public byte[] getKey();

	/**
	 * 获取记录的Initialization Vector.
	 *
	 * @return byte[]
	 */
	public byte[] getIv();

	/**
	 * 获取记录的算法名称.
	 *
	 * @return String
	 */
	public String getName();
}
