/*
 * Declares an interface whose methods all return int and take a selector byte or int with
 * caller-supplied byte, char or int arrays and offsets. Its signatures line up with TlvParser's,
 * except that encodeChars takes a char array where parseNamed takes a String; neither interface
 * extends the other.
 */
package com.dorroro.emv10;

public abstract interface Codec
{
  public abstract int getStatus();
  
  public abstract int processChunk(byte paramByte, byte[] paramArrayOfByte, int paramInt);
  
  public abstract int processWithKey(byte paramByte, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);
  
  public abstract int getSize(int paramInt);
  
  public abstract int fillBuffer(int paramInt, byte[] paramArrayOfByte);
  
  public abstract int transformBlock(int paramInt1, byte[] paramArrayOfByte1, int paramInt2, byte[] paramArrayOfByte2, int paramInt3);
  
  public abstract int appendData(byte[] paramArrayOfByte, int paramInt);
  
  public abstract int encodeChars(char[] paramArrayOfChar, byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3);
  
  public abstract int readTags(int[] paramArrayOfInt);
  
  public abstract int parseRecords(com.dorroro.emvdata.ConfigRecord[] paramArrayOfConfigRecord, int paramInt1, int paramInt2);
  
  public abstract int getCount();
  
  public abstract int getOffset();
}
