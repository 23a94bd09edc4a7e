package com.dorroro.emv5;

import com.dorroro.bridge.ByteSource;
import com.dorroro.bridge.ByteUtils2;

/**
 * A message is a header of five ints followed by a TransactionInfo body.
 */
public class ApduMessage implements ByteSource
{
	int msgType;
	int msgId;
	int msgFlags;
	int msgTime;
	int msgCheck;
	TransactionInfo body;
	
	public ApduMessage()
	{
		// The body is created here because accept and getData both call it directly. It must not
		// be null.
		body = new TransactionInfo();
	}
	/**
	 * @return the body
	 */
	public TransactionInfo getBody()
	{
		return body;
	}
	/**
	 * @param msgType the msgType to set
	 */
	public void setMsgType(int msgType)
	{
		this.msgType = msgType;
	}


	/**
	 * @param body the body to set
	 */
	public void setBody(TransactionInfo body)
	{
		this.body = body;
	}
	/**
	 * @param b the msgCheck to set
	 */
	public void setMsgCheck(boolean b)
	{
		// msgCheck holds 1 for true and 0 for false.
		this.msgCheck = b ? 1 : 0;
	}
    @Override
    public boolean accept(byte[] data)
    {
        // The header is five 4-byte ints at offsets 0, 4, 8, 12 and 16, read little-endian. The body
        // starts at offset 20.
        msgType = ByteUtils2.littleEndianToInt(ByteUtils2.subBytes(data, 0, 4));
        msgId = ByteUtils2.littleEndianToInt(ByteUtils2.subBytes(data, 4, 4));
        msgFlags = ByteUtils2.littleEndianToInt(ByteUtils2.subBytes(data, 8, 4));
        msgTime =  ByteUtils2.littleEndianToInt(ByteUtils2.subBytes(data, 12, 4));
        msgCheck = ByteUtils2.littleEndianToInt(ByteUtils2.subBytes(data, 16, 4));
        return body.accept(ByteUtils2.subBytes(data, 20, -1));
    }
    /**
     * @param msgId the msgId to set
     */
    public void setMsgId(int msgId)
    {
        this.msgId = msgId;
    }
    /**
     * @param msgFlags the msgFlags to set
     */
    public void setMsgFlags(int msgFlags)
    {
        this.msgFlags = msgFlags;
    }
    /**
     * @param msgTime the msgTime to set
     */
    public void setMsgTime(int msgTime)
    {
        this.msgTime = msgTime;
    }
    
    @Override
    public byte[] getData()
    {
        // The five header ints are written little-endian, 20 bytes in all, and the body follows
        // them.
        byte[] body1 = body.getData();
        return ByteUtils2.concat(
            ByteUtils2.intToLittleEndian(msgType),
            ByteUtils2.intToLittleEndian(msgId),
            ByteUtils2.intToLittleEndian(msgFlags),
            ByteUtils2.intToLittleEndian(msgTime),
            ByteUtils2.intToLittleEndian(msgCheck),
            body1);
    }
}
