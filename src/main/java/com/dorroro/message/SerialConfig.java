/*
 * Serial port settings command with bytes 0x1A, 0x10: sends baud rate, data bits, parity and stop
 * bits, one byte each in that index order, and expects a SerialConfigSpec reply. Each enum field
 * is turned into its byte by the converter named in its annotation.
 */
package com.dorroro.message;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.pinpad6.StopBits;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;

@ConfigAnnotation(command = { 0x1A, 0x10 }, response = SerialConfigSpec.class)
public class SerialConfig extends BaseConnection {
	@FieldAnnotation(name = "波特率", index = 0, maxLength = 1, minLength = 1,serializer = BaudRateCodec.class)
	private com.dorroro.pinpadapi.BaudRate baudRate;
	// DataBitsCodec supplies the byte table for this field.
	@FieldAnnotation(name = "数据位", index = 1, maxLength = 1, minLength = 1,serializer = DataBitsCodec.class)
	private com.dorroro.pinpadapi.DataBit dataBits;
	@FieldAnnotation(name = "奇偶位", index = 2, maxLength = 1, minLength = 1,serializer = ErrorCodeTypeAdapter.class)
	private com.dorroro.pinpadapi.Parity parity;
	@FieldAnnotation(name = "停止位", index = 3, maxLength = 1, minLength = 1,serializer = SubTypeAdapter.class)
	private StopBits stopBits;

	public SerialConfig(com.dorroro.pinpadapi.BaudRate baudRate, com.dorroro.pinpadapi.DataBit dataBits, com.dorroro.pinpadapi.Parity parity,
			StopBits stopBits) {
		super();
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.parity = parity;
		this.stopBits = stopBits;
	}
}
