/*
 * Mutable holder that EmvNative.configure and readAid take; the mode given to configure decides
 * whether it carries terminal parameters or one AID entry. It holds seventeen single-byte fields
 * and a set of byte arrays. Their lengths are fixed when the object is created, from 2 bytes up to
 * 252.
 */
package com.dorroro.emvdata;

public class TerminalConfig
{
  public byte modeByte;
  public byte levelByte;
  public byte limitByte;
  public byte retryByte;
  public byte versionByte;
  public byte codeByte;
  public byte pinByte;
  public byte scriptByte;
  public byte cvmByte;
  public byte countByte;
  public byte selectionFlag;
  public byte limitMask;
  public byte scriptLength;
  public byte cardDataLength;
  public byte statusFlag;
  public byte optionFlag;
  public byte reserved;
  /**
   * Every array below is allocated at its declaration with a fixed length, so a fresh instance
   * never holds a null buffer.
   */
  public byte[] aidBuffer = new byte[5];
  public byte[] capBuffer = new byte[5];
  public byte[] ctcBuffer = new byte[5];
  public byte[] tacBuffer = new byte[4];
  public byte[] iacBuffer = new byte[4];
  public byte[] ecBuffer = new byte[7];
  public byte[] merchBuffer = new byte[3];
  public byte[] termBuffer = new byte[5];
  public byte[] keyBuffer = new byte[16];
  public byte[] limitBuffer = new byte[2];
  public byte[] amountBuffer = new byte[4];
  public byte[] rateBuffer = new byte[6];
  public byte[] fieldBuffer = new byte[2];
  public byte[] nameBuffer = new byte[15];
  public byte[] flagBuffer = new byte[2];
  public byte[] offsetBuffer = new byte[2];
  public byte[] pairBuffer = new byte[2];
  public byte[] randomBuffer = new byte[8];
  public byte[] seedBuffer = new byte[8];
  public byte[] scriptBuffer = new byte[252];
  public byte[] cardDataBuffer = new byte[232];
  public byte[] hashBuffer = new byte[20];
  public byte[] timeBuffer = new byte[6];
  public byte[] dateBuffer2 = new byte[6];
  public byte[] counterBuffer = new byte[6];
  public byte[] offsetBuffer2 = new byte[6];
  public byte[] codeBuffer = new byte[4];
  public byte[] reservedBuffer = new byte[2];
}
