/*
 * Turns device status frames into reply strings, encodes text into zero-padded 8-byte blocks
 * through a device character table, and computes a block-chained MAC. parseResponse switches on
 * byte 3 of the response, and for most statuses it first checks the frame with isValidFrame. The
 * text encoders write single-byte characters directly and map all other characters through the
 * table. computeMac uses AbstractPrintManager's encryptBlock and decryptBlock for each
 * single-block step.
 */
package com.dorroro.printer2;

import com.dorroro.config2.ByteUtils2;

import java.io.ByteArrayOutputStream;

public class ResponseCodec
{
  private static final String charMap = "￥请输入密码余额元您的再金银联欢迎光临示例科技公司";

  public static String parseResponse(byte[] source, byte[] response) throws Exception
  {
    // Four bytes is the minimum because the status is read from index 3.
    if (response.length < 4)
    {
      throw new Exception("The received data is less than four bytes");
    }
    String car = null;
    byte status = response[3];
    // The status bytes are signed: -78 is 0xB2, -80 is 0xB0, -77 is 0xB3, -66 is 0xBE and -62 is
    // 0xC2. Any other value throws.
    switch (status)
    {
    case -78:
      if (!isValidFrame(response))
      {
        throw new Exception("invalid data..");
      }
      car = "020002A303A2";
      break;
    case -80:
      if (!isValidFrame(response))
      {
        throw new Exception("invalid data..");
      }
      // Only the value 1 in byte 4 yields a reply; any other value throws.
      if (response[4] == 1)
      {
        String v = "02000AA2010203040506070803";
        byte[] dataB = ByteUtils2.hexToBytesAlt(v);
        // XORs every byte of the parsed constant after the first, then appends this check byte to
        // the same constant.
        byte one = (byte) (dataB[1] ^ dataB[2]);
        for (int i = 3; i < dataB.length; i++) {
          one ^= dataB[i];
        }
        car = "02000AA2010203040506070803" + ByteUtils2.toHexDump(new byte[] { one }, 1);
      }
      else
      {
        throw new Exception("The signature board is not ready");
      }
      break;
    case -77:
      if (!isValidFrame(response))
      {
        throw new Exception("invalid data..");
      }
      car = "Success";
      break;
    // 0xBE is the only status that skips frame validation, and it returns null.
    case -66:
      car = null;
      break;
    case -62:
      if (!isValidFrame(response))
      {
        throw new Exception("invalid data..");
      }
      car = "Cancle";
      break;
    default:
      throw new Exception("unknown data..");
    }
    // null passes through, and any other reply has its spaces removed.
    return car == null ? null : car.replace(" ", "");
  }

  public static boolean isValidFrame(byte[] response)
  {
    byte[] length = new byte[2];
    // Bytes 1 and 2 hold the length big-endian and are parsed through their hex text. Length 00 02
    // means the whole frame must be 6 bytes.
    System.arraycopy(response, 1, length, 0, length.length);
    String tempM = ByteUtils2.toHexDump(length, length.length).replaceAll(" ", "");
    int len = Integer.parseInt(tempM, 16);
    if (len + 4 != response.length) {
      return false;
    }
    // The byte before the last must be 3.
    if (response[(response.length - 2)] != 3) {
      return false;
    }
    return true;
  }

  // Non-ASCII characters are written as 127 plus their index in the device character table;
  // the result is zero-padded to a multiple of 8 bytes.
  public static byte[] encodeText(String source) throws Exception
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    char[] target = source.toCharArray();
    for (int i = 0; i < target.length; i++) {
      String s = String.valueOf(target[i]);
      // A character that encodes to more than one byte in the default charset is looked up in the
      // table. A character not in the table throws.
      if (s.getBytes().length > 1)
      {
        int index = "￥请输入密码余额元您的再金银联欢迎光临示例科技公司".indexOf(target[i]);
        if (index == -1) {
          throw new Exception();
        }
        // Table index 0 is written as 127 and index 2 as 129.
        index += 127;
        baos.write(index);
      }
      else
      {
        baos.write(s.getBytes());
      }
    }
    byte[] tempBytes = baos.toByteArray();
    // Example: 5 bytes gain 3 zeros to reach 8. An exact multiple, including an empty string, gets
    // no padding.
    if (tempBytes.length % 8 != 0) {
      for (int i = 0; i < 8 - tempBytes.length % 8; i++) {
        baos.write(0);
      }
    }
    return baos.toByteArray();
  }

  public static byte[] encodeTextWithTerminator(String source, boolean addTerminator)
    throws Exception
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    char[] target = source.toCharArray();
    for (int i = 0; i < target.length; i++) {
      String s = String.valueOf(target[i]);
      if (s.getBytes().length > 1)
      {
        int index = "￥请输入密码余额元您的再金银联欢迎光临示例科技公司".indexOf(target[i]);
        if (index == -1) {
          throw new Exception();
        }
        index += 127;
        baos.write(index);
      }
      else
      {
        baos.write(s.getBytes());
      }
    }
    if (addTerminator) {
      // The 0x80 terminator is written before padding, so "abc" becomes 4 bytes and is then padded
      // to 8.
      baos.write(128);
    }
    byte[] tempBytes = baos.toByteArray();
    if (tempBytes.length % 8 != 0) {
      for (int i = 0; i < 8 - tempBytes.length % 8; i++) {
        baos.write(0);
      }
    }
    return baos.toByteArray();
  }

  // CBC over the first key half, then the last block is run through the second half and the first half again.
  public static byte[] computeMac(byte[] sessionKey, byte[] iv, byte[] paras1, byte[] paras2)
    throws Exception
  {
    byte[] key = new byte[8];
    byte[] vector = new byte[8];
    byte[] data = null;
    // sessionKey needs at least 16 bytes. Bytes 0–7 are the chaining key and bytes 8–15 the key
    // for the final decrypt.
    System.arraycopy(sessionKey, 0, key, 0, 8);
    System.arraycopy(sessionKey, 8, vector, 0, 8);
    int length = iv.length + paras1.length + (paras2 != null ? paras2.length : 0);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    baos.write(iv);
    baos.write(paras1);
    if (paras2 != null) {
      baos.write(paras2);
    }
    // Example: an 8-byte iv and a 5-byte paras1 make 13 bytes, which are padded with 3 zeros into
    // two blocks.
    if (length % 8 != 0) {
      for (int i = 0; i < 8 - length % 8; i++) {
        baos.write(0);
      }
    }
    byte[][] block = new byte[(data = baos.toByteArray()).length / 8][8];
    for (int i = 0; i < data.length / 8; i++) {
      System.arraycopy(data, i * 8, block[i], 0, 8);
    }
    // The first block starts with iv and is encrypted without an XOR. Each later block is XORed
    // with the previous output before it is encrypted.
    byte[] temp = AbstractPrintManager.encryptBlock(key, block[0]);
    for (int i = 1; i < data.length / 8; i++) {
      byte[] yone = xorBlocks(temp, block[i]);

      temp = AbstractPrintManager.encryptBlock(key, yone);
    }
    byte[] result = AbstractPrintManager.encryptBlock(key, AbstractPrintManager.decryptBlock(vector, temp));
    return result;
  }

  private static byte[] xorBlocks(byte[] data1, byte[] data2)
    throws Exception
  {
    // Lengths must match; otherwise a plain Exception is thrown.
    if (data1.length != data2.length) {
      throw new Exception();
    }
    byte[] result = new byte[data1.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = ((byte)((data1[i] ^ data2[i]) & 0xFF));
    }
    return result;
  }
}
