package com.dorroro.file2;

import com.dorroro.device9.DeviceDescriptor;

/**
 * 设备文件命令的通用接口，包含写、读文件命令等.
 */
public interface FileCommand extends DeviceDescriptor {
	/**
	 * 获取设备中指定文件的大小.
	 *
	 * @param name 文件的名称
	 * @return 文件的大小
	 */
	int fileSize(String name);

	/**
	 * 从指定偏移读取指定长度的文件数据.
	 *
	 * @param name 文件名称
	 * @param offset 读文件的偏移量,从0开始
	 * @param length 读取的长度
	 *
	 * @return 读取文件的状态，已经读得的数据
	 */
	ReadResult2 readFile(String name, int offset, int length);

	/**
	 * 向文件指定偏移写入数据.
	 *
	 * @param name 文件名称
	 * @param offset 文件偏移量,从0开始
	 * @param key1 第一个密钥参数
	 * @param key2 第二个密钥参数
	 * @param data 待写入的数据
	 *
	 * @return 写入文件的状态，包括成功、系统错误和写入内容达到长度限制.
	 */
	SystemStatus writeFile(String name, int offset, String key1, String key2, byte[] data);

	/**
	 * 创建文件并写入数据.
	 *
	 * @param name 文件名称
	 * @param srcData 待写入的数据
	 *
	 * @return 写入文件的状态，包括成功、系统错误和写入内容达到长度限制.
	 */
	SystemStatus createFile(String name, byte[] srcData);

	/**
	 * 在文件指定偏移位置写入数据.
	 *
	 * @param name 文件名称
	 * @param offset 文件偏移量,从0开始
	 * @param srcData 待写入的数据
	 *
	 * @return 写入文件的状态
	 */
	WriteResult writeAt(String name, int offset, byte[] srcData);

	/**
	 * 检验文件指定范围的内容.
	 *
	 * @param name 文件名称
	 * @param offset 读文件的偏移量,从0开始
	 * @param length 读取的长度
	 * @param start 范围起始
	 * @param end 范围结束
	 * @param type 类型
	 *
	 * @return 检验是否通过
	 */
	boolean checkRange(String name, int offset, int length, int start, int end, int type);

	/**
	 * 读取文件片段.
	 *
	 * @param name 文件名称
	 * @param key1 第一个参数
	 * @param key2 第二个参数
	 * @param combination 片段组合方式
	 *
	 * @return 读取的结果
	 */
	byte[] readSegment(String name, int key1, String key2, String combination);
}
