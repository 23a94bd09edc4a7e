/*
 * Mutable holder of six key bytes and a 10-byte buffer, taken by an EmvNative overload.
 */
package com.dorroro.emvdata;

public class KeyInfo2
{
  public byte keyType;
  public byte keyIndex;
  public byte keyUsage;
  public byte keyVersion;
  public byte keyFlags;
  public byte keyState;
  public byte[] keyBuffer = new byte[10];
}
