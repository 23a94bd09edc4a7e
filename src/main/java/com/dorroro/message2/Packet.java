package com.dorroro.message2;

public abstract class Packet {
	/**
	 * 发送或者接收到的数据
	 */
	private byte[] data = null;

	/**
	 * 设置发送或者接收到的数据
	 * 
	 * @param data
	 *            发送或者接收到的数据
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * 取得发送或者接收到的数据
	 * 
	 * @return 发送或者接收到的数据
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * 取得数据包类型标识
	 * 
	 * @return 数据包类型标识
	 */
	public abstract byte getType();

	public abstract void setBody(byte[] body);
    
	/**
	 * 取得请求命令
	 * 
	 * @return 请求命令
	 */
	public abstract int getCommand();

	/**
	 * 取得数据
	 * 
	 * @return 数据
	 */
	public abstract byte[] getBody();
}
