/*
 * Mutable holder passed to EmvNative's configureCapk and readCapk. Its byte arrays, the largest
 * being 248 bytes, are allocated at fixed sizes up front.
 */
package com.dorroro.emvdata;

public class EmvTagData
{
  public byte typeCode;
  public byte statusCode;
  public byte hashType;
  public byte algorithmType;
  public byte flagI;
  public byte[] dataBuffer = new byte[248];
  public byte[] lengthBytes = new byte[3];
  public byte[] valueBytes = new byte[20];
  public byte[] checksumBytes = new byte[4];
  public byte[] signatureBytes = new byte[5];
  public byte[] serialBytes = new byte[3];
}
