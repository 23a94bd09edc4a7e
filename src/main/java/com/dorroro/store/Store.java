package com.dorroro.store;

import java.util.Enumeration;

/**
 * 记录存储的接口，包括添加、删除、读取记录等.
 */
public interface Store {
	/**
	 * 返回存在的 key 列表.
	 *
	 * @return Enumeration
	 */
	public Enumeration keys();

	/**
	 * 删除指定ID的记录信息.
	 *
	 * @param id 记录ID
	 */
	public void remove(final int id);

	/**
	 * 添加字符串的键值对于指定的记录ID.
	 *
	 * @param id 键值
	 * @param value 字符串信息的值
	 */
	public void putString(final int id, final String value);

	/**
	 * 添加字节数组信息的键值对于指定的记录ID.
	 *
	 * @param id 键值
	 * @param value 字节数组信息的值
	 */
	public void putBytes(final int id, final byte[] value);

	/**
	 * 添加指定的记录.
	 *
	 * @param record 记录
	 */
	public void addRecord(final Record record);

	/**
	 * 写入数据.
	 *
	 * @param data 待写入的数据
	 */
	public void write(final byte[] data);

	/**
	 * 写入数据的指定范围.
	 *
	 * @param data 待写入的数据
	 * @param offset 起始地址
	 * @param length 写入长度
	 */
	public void writeRange(byte[] data, int offset, int length);

	/**
	 * 获取当前的记录.
	 *
	 * @return 目标Record
	 */
	public Record getLast();

	/**
	 * 重置指定的记录.
	 *
	 * @param id 记录ID
	 */
	public void reset(int id);

	/**
	 * 获取指定的记录.
	 *
	 * @param id 记录ID
	 * @return 目标Record
	 */
	public Record getRecord(int id);

	/**
	 * 以字节数组形式返回所有数据.
	 *
	 * @return 存储信息
	 */
	public byte[] toBytes();

	/**
	 * 获取指定记录的int信息值.
	 *
	 * @param id 记录ID
	 * @return int信息的值
	 */
	public int getInt(final int id);

	/**
	 * 获取指定记录的字符串信息值.
	 *
	 * @param id 记录ID
	 * @return 字符串信息的值
	 */
	public String getString(final int id);

	/**
	 * 获取指定记录的字节数组信息值.
	 *
	 * @param id 记录ID
	 * @return 字节数组信息的值
	 */
	public byte[] getBytes(final int id);

	/**
	 * 检查指定的记录是否存在.
	 *
	 * @param id 记录ID
	 * @return 存在标示
	 */
	public boolean hasField(final int id);
}
