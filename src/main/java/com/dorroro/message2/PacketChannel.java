package com.dorroro.message2;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 包交换通道
 * 
 */
public class PacketChannel {
	private DataOutputStream output;
	private DataInputStream input;

	/**
	 * 构造包交换<code>Channel</code>
	 * 
	 * @param output
	 *            输出
	 * @param input
	 *            输入
	 */
	public PacketChannel(DataOutputStream output, DataInputStream input) {
		this.output = output;
		this.input = input;
	}

	/**
	 * 进行包交换
	 * 
	 * @param output
	 *            输出
	 * @param input
	 *            输入
	 * @param request
	 *            发送的包
	 * @return 交换得来的包
	 * @throws Exception
	 *             输入输出异常
	 */
	public static Packet exchange(DataOutputStream output,
			DataInputStream input, Packet request) throws Exception {
		PacketCodec.write(output, request);
		return PacketCodec.read(input);
	}

	/**
	 * 进行包交换
	 * 
	 * @param request
	 *            发送的包
	 * @return 交换得来的包
	 * @throws Exception
	 *             输入输出异常
	 */
	public Packet exchange(Packet request) throws Exception {
		return PacketChannel.exchange(output, input, request);
	}
}
