/*
 * Builds one outgoing command frame from a command byte and an optional payload. toBytes lays it
 * out as a fixed five-byte header, a two-byte length, the command, the payload and an XOR
 * checksum.
 */
package com.dorroro.idcard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CommandFrame {
	
	
	public static final int BAUD_RATE =  115200 ;
	public static final byte VERSION = 0x04;
	public static final byte MODE_MASK = 0x7F;     //0111 1111
	private byte command = 0x00;
	private byte[] payload = new byte[0x00];
	
	public CommandFrame(){
		
	}
	/**
	 * The first vararg byte becomes the command and the remaining bytes are copied into payload.
	 * With no arguments the command stays 0x00 and the payload stays empty.
	 */
	public CommandFrame(byte ... data){
		if( data.length >=1 ){
			this.command  =  data[ 0 ];
		}
		if( data.length > 1 ){
			payload = new byte[ data.length-1 ];
			for( int i = 1; i < data.length; i++ ){
				payload[i-1] = data[i];
			}
		}
	}
	
	public byte getCommand() {
		return command;
	}
	public void setCommand(byte command) {
		this.command = command;
	}
	
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}
	public byte[] getPayload() {
		return payload;
	}
	
	public byte[] toBytes( ){
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			output.write(new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96,(byte) 0x69});
			// Counts the payload bytes plus one; a value above 65535 loses its high bits when
			// split into hl and ll.
			int payloadLength = payload.length+1;
			byte hl = (byte) (payloadLength >> 8);
			output.write( hl );
			byte ll = (byte) (payloadLength & 0xFF);
			output.write( ll );
			output.write( this.command );
			
			//异或校验：长度、命令字和数据
			byte sum = (byte) (hl^0);
			sum = (byte) (ll^sum);
			sum = (byte) (this.command^sum); 
			
			output.write( payload );
			for( byte payloadByte : payload ){
				sum = (byte) (sum ^  payloadByte);
			}
			
			output.write( sum );
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] data = output.toByteArray();
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

}
