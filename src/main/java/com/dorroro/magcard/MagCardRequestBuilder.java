/*
 * Fluent builder that fills one MagCardRequest and hands back that same object from build. The
 * static factories create the two swipe requests, type 0x01 and type 0x05, both with mode 0 and no
 * payload.
 */
package com.dorroro.magcard;

public class MagCardRequestBuilder
{
	private MagCardRequest request;
	
	public MagCardRequestBuilder()
	{
		this.request = new MagCardRequest();
	}

	/**
	 * 读取2、3磁道数据
	 */
	public static MagCardRequest newTrack1Request() {

		MagCardRequest request = new MagCardRequestBuilder().setType(0x01).setMode(0).setPayload(null).build();
		return request;
	}

	/**
	 * 读取1、2、3磁道数据
	 */
	public static MagCardRequest newTrack5Request() {

		MagCardRequest request = new MagCardRequestBuilder().setType(0x05).setMode(0).setPayload(null).build();
		return request;
	}

	public MagCardRequest build()
	{
		return this.request;
	}
	
	public MagCardRequestBuilder setType(int type)
	{
		// Keeps only the low 8 bits, so for example 0x105 becomes 0x05.
		this.request.setType((byte) (0xff & type));
		return this;
	}
	
	public MagCardRequestBuilder setPayload(byte[] payload)
	{
		this.request.setPayload(payload);
		return this;
	}
	
	public MagCardRequestBuilder setMode(int mode)
	{
		this.request.setMode((byte) mode);
		return this;
	}
}
