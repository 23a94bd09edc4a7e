/*
 * Builds the timeout request, command code A1 11, whose one-byte field holds the timeout in
 * seconds; the reply is decoded as a ResponseDesc.
 */
package com.dorroro.command2;

import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.IntegerSerializer;
import java.util.concurrent.TimeUnit;

/**
 * TimeOutDescriptor.
 * 
 * 
 */
@ConfigAnnotation(code = { (byte) 0xA1, (byte) 0x11 }, response = ResponseDesc.class)
public class TimeoutElement extends BaseConnection
{

	/**
	 * 超时时间（秒）
	 */
	@FieldAnnotation(name = "超时时间", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int timeout;

	/**
	 * 创建超时
	 * 
	 * @param timeout 超时时间
	 * @param unit 超时单位
	 */
	public TimeoutElement(long timeout, TimeUnit unit) 
	{
		// toSeconds truncates, so 1500 milliseconds sends 1 and 500 milliseconds sends 0.
		this.timeout = (int) unit.toSeconds(timeout);
	}
}
