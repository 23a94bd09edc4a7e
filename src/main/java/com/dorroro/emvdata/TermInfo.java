/*
 * Mutable holder of two bytes and three small fixed-size arrays, passed to EmvNative.
 */
package com.dorroro.emvdata;

public class TermInfo
{
  public byte infoType;
  public byte infoFlags;
  public byte[] nameBuffer = new byte[5];
  public byte[] codeBytes = new byte[3];
  public byte[] reserveBytes = new byte[2];
}
