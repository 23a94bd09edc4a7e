/*
 * Declares the parser interface that appears as a parameter type of an EmvNative native overload.
 * Every method returns int and works on caller-supplied arrays with offsets or lengths. Its
 * signatures mirror Codec's, apart from parseNamed taking a String.
 */
package com.dorroro.emvdata;

public abstract interface TlvParser
{
  public abstract int getLength();
  
  public abstract int parseNamed(String paramString, byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3);
  
  public abstract int parseRecords(ConfigRecord[] paramArrayOfConfigRecord, int paramInt1, int paramInt2);
  
  public abstract int parseWithKey(byte paramByte, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);
  
  public abstract int parseChunk(byte paramByte, byte[] paramArrayOfByte, int paramInt);
  
  public abstract int appendTlv(byte[] paramArrayOfByte, int paramInt);
  
  public abstract int getTagSize(int paramInt);
  
  public abstract int readTagInto(int paramInt, byte[] paramArrayOfByte);
  
  public abstract int parseBlock(int paramInt1, byte[] paramArrayOfByte1, int paramInt2, byte[] paramArrayOfByte2, int paramInt3);
  
  public abstract int readTagList(int[] paramArrayOfInt);
  
  public abstract int getCount();
  
  public abstract int getOffset();
}
