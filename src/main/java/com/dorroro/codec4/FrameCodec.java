/*
 * Builds, reads and slices the byte frames exchanged with a device over a Bluetooth card session.
 * It holds fixed command tables and helpers that run a payload through crypto.a and wrap the bytes
 * it returns: the prefix {2, 0}, a header converted from hex, a four-byte little-endian length,
 * then the body. The chunking helpers put one spare byte at the start of every 65-byte segment
 * before that step, and reassembleChunks reverses the layout built by buildChunkedFrame. readFrame
 * gathers one length-prefixed response from repeated session reads, and the extract, check and
 * parse methods slice that response at fixed offsets. Every method is static, and the only shared
 * data are the arrays declared at the top.
 */
package com.dorroro.codec4;

import android.graphics.Bitmap;

import com.dorroro.card.CardRecord;
import com.dorroro.device7.BluetoothChannel;
import com.dorroro.senter.SenterCodec;
import com.dorroro.senter.SenterCrypto;
import com.dorroro.config2.ByteUtils2;
import com.dorroro.nfc2.BluetoothCardSession;
import com.dorroro.nfc2.SenterLog;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class FrameCodec {
  /**
   * First two bytes of every frame built by encryptMessage, buildLoggedFrame, buildEncryptedPacket
   * and buildChunkedFrame; encryptFrame writes the same two values directly.
   */
  private static byte[] headerPrefix = new byte[] { 2, 0 };
  public static final byte[] defaultSequence = new byte[] { 48, 16 };
  // SELECT commands for the files listed in selectReadLengths
  public static final byte[][] selectCommands = new byte[][] {
      { 0, -92, 0, 0, 2, 96, 17 },
      { 0, -92, 0, 0, 2, 96, 18 },
      { 0, -92, 0, 0, 2, 96, 19 },
      { 0, -92, 0, 0, 2, 96, 33 } };
  /**
   * Read lengths matched by index with selectCommands; both tables have four entries.
   */
  public static final int[] selectReadLengths = new int[] { 320, 256, 1024, 1024 };
  public static final byte[] readBinaryCommand = new byte[] { -128, -80, 0, 0, 80 };
  public static final byte[] requestFrame = new byte[] { 15, 0, 80, 0, 0, 0, 0, -47, 3, 0, -127, 0, 112, -64, 0 };
  public static final byte[] queryFrame = new byte[] { 4, 0, 8, 0 };
  public static final byte[] statusFrame = new byte[] { 5, 0, 0 };
  public static final byte[] settingsFrame = new byte[] { 29, 0, 0, 0, 0, 0, 8, 1, 8 };
  public static final byte[] selectBaseCommand = new byte[] { 0, -92, 0, 0, 2, 96, 2 };
  public static final byte[] readShortBinaryCommand = new byte[] { -128, -80, 0, 0, 32 };
  public static final byte[] challengeFrame = new byte[] { 7, 0, 0, -124, 0, 0, 8, 0 };
  public static final byte[] samStatusFrame = new byte[] { 14, 0, -86, -86, -86, -106, 105, 5, 0, 0, 0, -112, 0, 0 };
  public static final byte[] samControlFrame = new byte[] { 14, 0, -86, -86, -86, -106, 105, 5, 0, 3, 0, -1, 0, 0 };
  public static final byte[] samShortFrame = new byte[] { 0, -86, -86, -86, -106, 105, 0, 3, 48, 1, 50 };
  /**
   * Assigned once in the static block: a 64-byte array whose first 13 bytes equal samInfoFrame and
   * whose other bytes are zero.
   */
  public static final byte[] samInfoPaddedFrame;
  public static final byte[] samInfoFrame = new byte[] { 13, 0, -86, -86, -86, -106, 105, 0, 4, 0, 0, 65, 69 };

  static {
    byte[] unusedLengthPrefix = new byte[] { 0, 16 };
    byte[] unusedSequence = new byte[] { 1, 16 };
    byte[] unusedMarker = new byte[] { -78, 0 };
    byte[] unusedChallengeCommand = new byte[] { 0, -124, 0, 0, 8 };
    byte[] unusedChallengeFrame = new byte[64];
    unusedChallengeFrame[0] = 7;
    unusedChallengeFrame[3] = -124;
    unusedChallengeFrame[6] = 8;
    // Only the nonzero positions are set; a new byte array starts as all zeros, so bytes 13 to 63
    // stay zero.
    byte[] paddedFrame = new byte[64];
    paddedFrame[0] = 13;
    paddedFrame[2] = -86;
    paddedFrame[3] = -86;
    paddedFrame[4] = -86;
    paddedFrame[5] = -106;
    paddedFrame[6] = 105;
    paddedFrame[8] = 4;
    paddedFrame[11] = 65;
    paddedFrame[12] = 69;
    samInfoPaddedFrame = paddedFrame;
  }

  /**
   * Frame layout: headerPrefix, the converted header bytes, the length of crypto.a's output as a
   * four-byte little-endian int, then that output. When the header converts to two bytes, the body
   * starts at offset 8 and the length sits in bytes 4 to 7, which is where decryptFrame and
   * extractPayloadBody look.
   */
  public static byte[] encryptMessage(String header, byte[] data, byte[] key, SenterCrypto crypto) {
    if (data == null)
      return null;
    // The header arrives as a hex string; it is turned into bytes and passed through
    // ByteUtils2.reverseBytes before it goes into the frame.
    byte[] headerBytes = BluetoothChannel.hexToBytes(header);
    headerBytes = ByteUtils2.reverseBytes(headerBytes);
    byte[] encrypted = crypto.a(key, data, data.length);
    // The length written here is the length of the bytes crypto.a returns, not the length of data,
    // so it stays correct if that output is a different size.
    ByteBuffer byteBuffer = ByteBuffer.allocate(4);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    byteBuffer.putInt(encrypted.length);
    byte[] lengthHeader = BluetoothChannel.concat(headerBytes, byteBuffer.array());
    byte[] frameHeader = BluetoothChannel.concat(headerPrefix, lengthHeader);
    return BluetoothChannel.concat(frameHeader, encrypted);
  }

  /**
   * Builds the same frame as encryptMessage, but also logs the input hex and its length, the
   * crypto.a output and the frame header at error level.
   */
  public static byte[] buildLoggedFrame(String header, byte[] data, byte[] key, SenterCrypto crypto) {
    if (data == null)
      return null;
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("分包之前的原始数据:");
    stringBuilder.append(BluetoothChannel.bytesToHex(data));
    stringBuilder.append(String.format("%d", new Object[] { Integer.valueOf(data.length) }));
    SenterLog.error("ACME.DEVICE_LOG", stringBuilder.toString());
    byte[] headerBytes = BluetoothChannel.hexToBytes(header);
    headerBytes = ByteUtils2.reverseBytes(headerBytes);
    byte[] encrypted = crypto.a(key, data, data.length);
    stringBuilder = new StringBuilder();
    stringBuilder.append("加密之后:");
    stringBuilder.append(BluetoothChannel.bytesToHex(encrypted));
    SenterLog.error("ACME.DEVICE_LOG", stringBuilder.toString());
    ByteBuffer byteBuffer = ByteBuffer.allocate(4);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    byteBuffer.putInt(encrypted.length);
    byte[] lengthHeader = BluetoothChannel.concat(headerBytes, byteBuffer.array());
    byte[] frameHeader = BluetoothChannel.concat(headerPrefix, lengthHeader);
    stringBuilder = new StringBuilder();
    stringBuilder.append("分包之后frameheader:");
    stringBuilder.append(BluetoothChannel.bytesToHex(frameHeader));
    SenterLog.error("ACME.DEVICE_LOG", stringBuilder.toString());
    return BluetoothChannel.concat(frameHeader, encrypted);
  }

  /**
   * Returns a copy of the first N bytes, where N is the length stored in bytes 0 and 1, so that
   * stored length counts the two prefix bytes themselves. The frame must hold at least two bytes
   * and at least N bytes.
   */
  public static byte[] trimToLength(byte[] frame) {
    if (frame == null)
      return null;
    int length = BluetoothChannel.bytesToShort(new byte[]{frame[0], frame[1]});
    byte[] trimmed = new byte[length];
    System.arraycopy(frame, 0, trimmed, 0, length);
    return trimmed;
  }

  /**
   * Takes only as many bytes of data as its own two-byte prefix states, so any bytes after that
   * are dropped. It spreads them over 64-byte chunks, each preceded by one spare byte, and wraps
   * the result as encryptMessage does.
   */
  public static byte[] buildEncryptedPacket(String header, byte[] data, byte[] key, SenterCrypto crypto) {
    if (data == null)
      return null;
    int bodyLength = BluetoothChannel.bytesToShort(new byte[]{data[0], data[1]});
    byte[] body = new byte[bodyLength];
    System.arraycopy(data, 0, body, 0, bodyLength);
    byte[] headerBytes = BluetoothChannel.hexToBytes(header);
    headerBytes = ByteUtils2.reverseBytes(headerBytes);
    // Example: a 100-byte body gives chunkCount = ceil(100 / 64) = 2 and a 102-byte buffer, with
    // spare bytes at 0 and 65, data at 1 to 64 and 66 to 101.
    int chunkCount = (int)Math.ceil(body.length / 64.0D);
    byte[] chunked = new byte[body.length + chunkCount];
    // 64-byte chunks, each preceded by one spare byte
    int source = 0;
    int target = 1;
    chunks:
    for (int chunk = 0; chunk < chunkCount; chunk++) {
      for (int position = 0; position < 64; position++) {
        if (source == body.length)
          break chunks;
        chunked[target] = body[source];
        target++;
        source++;
      }
      // Skips the spare byte that opens the next chunk; the labelled break leaves both loops once
      // the body is used up.
      target++;
    }
    // The elapsed time of the crypto.a call is logged as whole milliseconds followed by the
    // leftover nanoseconds.
    Long start = Long.valueOf(System.nanoTime());
    byte[] encrypted = crypto.a(key, chunked, chunked.length);
    Long end = Long.valueOf(System.nanoTime());
    SenterLog.error("加密时间", (end.longValue() - start.longValue()) / 1000000L + "ms :"
        + (end.longValue() - start.longValue()) % 1000000L);
    ByteBuffer byteBuffer = ByteBuffer.allocate(4);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    byteBuffer.putInt(encrypted.length);
    byte[] lengthHeader = BluetoothChannel.concat(headerBytes, byteBuffer.array());
    byte[] frameHeader = BluetoothChannel.concat(headerPrefix, lengthHeader);
    return BluetoothChannel.concat(frameHeader, encrypted);
  }

  /**
   * Puts a two-byte little-endian length (data.length + 2) at bytes 1 and 2 after a spare byte 0,
   * then fills the rest so that every 65th byte is spare. reassembleChunks reads this layout back.
   */
  public static byte[] buildChunkedFrame(String header, byte[] data, byte[] key, SenterCrypto crypto) {
    if (data == null)
      return null;
    byte[] headerBytes = BluetoothChannel.hexToBytes(header);
    headerBytes = ByteUtils2.reverseBytes(headerBytes);
    // The + 2 counts the length field and the + 1 counts the first spare byte. Example: 100 data
    // bytes give ceil(103 / 65) = 2 chunks and frameLength = 100 + 2 + 2 = 104.
    int chunkCount = (int)Math.ceil((data.length + 2 + 1) / 65.0D);
    int frameLength = data.length + 2 + chunkCount;
    ByteBuffer byteBuffer = ByteBuffer.allocate(2);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // The stored length leaves out the spare bytes. For the 100-byte example it is 102, which
    // reassembleChunks reduces by 2 to get the data length back.
    byteBuffer.putShort((short)(frameLength - chunkCount));
    byte[] lengthBytes = byteBuffer.array();
    byte[] chunked = new byte[frameLength];
    chunked[1] = lengthBytes[0];
    chunked[2] = lengthBytes[1];
    // the first chunk carries the 2-byte length, so it holds 62 data bytes; the others hold 64
    int source = 0;
    int target = 3;
    chunks:
    for (int chunk = 0; chunk < chunkCount; chunk++) {
      if (chunk == 0) {
        for (int position = 0; position < 62; position++) {
          if (source == data.length)
            break chunks;
          chunked[target] = data[source];
          target++;
          source++;
        }
      } else {
        for (int position = 0; position < 64; position++) {
          if (source == data.length)
            break chunks;
          chunked[target] = data[source];
          target++;
          source++;
        }
      }
      // Skips the spare byte. In the 100-byte example, bytes 3 to 64 take 62 bytes, byte 65 is
      // spare and bytes 66 to 103 take the other 38.
      target++;
    }
    byte[] encrypted = crypto.a(key, chunked, chunked.length);
    byteBuffer = ByteBuffer.allocate(4);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    byteBuffer.putInt(encrypted.length);
    byte[] lengthHeader = BluetoothChannel.concat(headerBytes, byteBuffer.array());
    byte[] frameHeader = BluetoothChannel.concat(headerPrefix, lengthHeader);
    SenterLog.error("ACME.DEVICE_LOG", "分包之后frameheader:" + BluetoothChannel.bytesToHex(frameHeader));
    SenterLog.error("ACME.DEVICE_LOG", "分包之后:" + BluetoothChannel.bytesToHex(chunked));
    return BluetoothChannel.concat(frameHeader, encrypted);
  }

  /**
   * Reads one response into a 1600-byte buffer and returns that whole buffer, so callers find the
   * real size from the length prefix in bytes 0 and 1.
   */
  public static byte[] readFrame(BluetoothCardSession session) {
    byte[] chunk = new byte[1600];
    byte[] frame = new byte[1600];
    // Every failure returns this three-byte 0xFF array, which isEmptyMarker recognizes.
    byte[] errorMarker = new byte[] { -1, -1, -1 };
    int firstRead = session.read(frame);
    if (firstRead == -1)
      return errorMarker;
    int frameLength = getFrameLength(frame);
    // Rejects a first read longer than the length it announces, and any announced length that does
    // not fit the 1600-byte buffer.
    if (frameLength < firstRead || frameLength > frame.length)
      return errorMarker;
    byte[] trimmed = trimToLength(frame);
    int received = 0 + firstRead;
    System.arraycopy(trimmed, 0, frame, 0, firstRead);
    int reads = 0;
    // Keeps reading until the byte count equals the announced length; a read that returns zero or
    // less, or more bytes than the buffer has room for, ends the call with the marker.
    while (received != frameLength) {
      int count = session.read(chunk);
      if (count <= 0)
        return errorMarker;
      if (count > frame.length - received)
        return errorMarker;
      System.arraycopy(chunk, 0, frame, received, count);
      received += count;
      // Allows at most 11 follow-up reads, and the 11th must complete the frame.
      if (++reads > 10 && received != frameLength)
        return errorMarker;
    }
    return frame;
  }

  /**
   * Returns 0 for a null or empty array; otherwise the value of the first two bytes as converted
   * by bytesToShort.
   */
  public static int getFrameLength(byte[] frame) {
    if (frame == null || frame.length == 0)
      return 0;
    return BluetoothChannel.bytesToShort(new byte[] { frame[0], frame[1] });
  }

  /**
   * Passes the body at offset 8, with the size given in bytes 4 to 7, to crypto.b, then returns
   * the original eight-byte header followed by crypto.b's output.
   */
  public static byte[] decryptFrame(byte[] frame, SenterCrypto crypto, byte[] key) {
    byte[] decrypted = null;
    int length = BluetoothChannel.bytesToInt(new byte[] { frame[4], frame[5], frame[6], frame[7] });
    byte[] frameHeader = new byte[8];
    System.arraycopy(frame, 0, frameHeader, 0, 8);
    // The body is used only when its stated size is positive and fits inside the frame after the
    // eight header bytes; otherwise decrypted stays null.
    if (length > 0 && length <= frame.length - 8) {
      byte[] payload = new byte[length];
      System.arraycopy(frame, 8, payload, 0, length);
      decrypted = crypto.b(key, payload, payload.length);
      // Rewrites the header's length field so that it matches the size of crypto.b's output rather
      // than the size of the body that came in.
      byte[] lengthBytes = BluetoothChannel.intToBytes(decrypted.length);
      System.arraycopy(lengthBytes, 0, frameHeader, 4, lengthBytes.length);
    }
    return BluetoothChannel.concat(frameHeader, decrypted);
  }

  /**
   * Returns null for frames under 100 bytes. Otherwise it always returns 41 bytes, which hold
   * codec.a's output only when bytes 2 and 3 are 1 and 32 and codec.a returns exactly 41 bytes; in
   * every other case the bytes are zero.
   */
  public static byte[] parseFixedResponse(byte[] frame, SenterCodec codec) {
    byte[] result = new byte[41];
    if (frame.length < 100)
      return null;
    if (frame[2] == 1 && frame[3] == 32) {
      int length = BluetoothChannel.bytesToInt(new byte[] { frame[4], frame[5], frame[6], frame[7] });
      if (length > 0 && length <= frame.length - 8) {
        byte[] payload = new byte[length];
        System.arraycopy(frame, 8, payload, 0, length);
        byte[] decoded = codec.a(payload, payload.length);
        length = decoded.length;
        if (length == 41) {
          System.arraycopy(decoded, 0, result, 0, length);
        } else {
          Arrays.fill(result, (byte)0);
        }
      } else {
        Arrays.fill(result, (byte)0);
      }
    } 
    return result;
  }

  /**
   * Returns null for frames of 19 bytes or fewer.
   */
  public static byte[] extractPayload(byte[] frame) {
    if (frame == null || frame.length <= 19)
      return null;
    // The slice starts at byte 11 and ends two bytes short of 11 plus the length in bytes 9 and
    // 10. Example: a stored length of 20 gives bytes 11 to 28, which is 18 bytes.
    return Arrays.copyOfRange(frame, 11, BluetoothChannel.bytesToShort(new byte[]{frame[9], frame[10]}) - 2 + 11);
  }

  /**
   * Slices from byte 2 up to the length stored in bytes 0 and 1, so that length includes its own
   * two bytes, as prependLength writes it.
   */
  public static byte[] extractHeaderPayload(byte[] frame) {
    if (frame == null || frame.length <= 8)
      return null;
    return Arrays.copyOfRange(frame, 2, BluetoothChannel.bytesToShort(new byte[]{frame[0], frame[1]}));
  }

  /**
   * Always returns 16 bytes, bytes 2 to 17; Arrays.copyOfRange pads with zeros when the frame is
   * shorter than 18 bytes.
   */
  public static byte[] extractShortBody(byte[] frame) {
    if (frame == null || frame.length <= 8)
      return null;
    return Arrays.copyOfRange(frame, 2, 18);
  }

  /**
   * Starts at byte 9 itself, so the result includes the two length bytes at 9 and 10 and has
   * exactly the length they store.
   */
  public static byte[] extractFrameBody(byte[] frame) {
    return Arrays.copyOfRange(frame, 9, BluetoothChannel.bytesToShort(new byte[]{frame[9], frame[10]}) + 9);
  }

  public static byte[] extractPayloadBody(byte[] frame) {
    int length = BluetoothChannel.bytesToInt(new byte[] { frame[4], frame[5], frame[6], frame[7] });
    if (length > 0 && length <= frame.length - 8) {
      byte[] payload = new byte[length];
      System.arraycopy(frame, 8, payload, 0, length);
      return payload;
    } 
    return null;
  }

  /**
   * A fixed 64-byte window, bytes 9 to 72, padded with zeros by copyOfRange if the frame is
   * shorter.
   */
  public static byte[] extractBlock(byte[] frame) {
    return Arrays.copyOfRange(frame, 9, 73);
  }

  /**
   * Returns null at eight bytes or fewer; frames of 9 to 15 bytes come back padded with zeros to
   * 16.
   */
  public static byte[] extractHeader16(byte[] frame) {
    if (frame == null || frame.length <= 8)
      return null;
    return Arrays.copyOfRange(frame, 0, 16);
  }

  /**
   * getHeader9 and stripHeader split a frame at byte 9, so joining their results gives the frame
   * back.
   */
  public static byte[] getHeader9(byte[] frame) {
    return Arrays.copyOfRange(frame, 0, 9);
  }

  public static byte[] stripHeader(byte[] frame) {
    return Arrays.copyOfRange(frame, 9, frame.length);
  }

  /**
   * Builds a 22-byte command with fixed header bytes and nine bytes of data at positions 12 to 20;
   * byte 21 stays zero.
   */
  public static byte[] buildCommand22(byte[] data) {
    byte[] command = new byte[22];
    command[0] = 22;
    command[2] = -86;
    command[3] = -86;
    command[4] = -86;
    command[5] = -106;
    command[6] = 105;
    command[8] = 13;
    command[9] = 2;
    command[11] = -1;
    // data must hold at least nine bytes, or System.arraycopy throws.
    System.arraycopy(data, 0, command, 12, 9);
    return command;
  }

  /**
   * Writes the same header bytes and nine data bytes as buildCommand22 into a 64-byte array, with
   * byte 0 still 22; bytes 21 to 63 stay zero.
   */
  public static byte[] buildCommand64(byte[] data) {
    byte[] command = new byte[64];
    command[0] = 22;
    command[2] = -86;
    command[3] = -86;
    command[4] = -86;
    command[5] = -106;
    command[6] = 105;
    command[8] = 13;
    command[9] = 2;
    command[11] = -1;
    System.arraycopy(data, 0, command, 12, 9);
    return command;
  }

  /**
   * Reverses buildChunkedFrame: reads the little-endian length from bytes 1 and 2, subtracts 2,
   * and collects that many data bytes, skipping each spare byte.
   */
  public static byte[] reassembleChunks(byte[] chunked) {
    ByteBuffer byteBuffer = ByteBuffer.allocate(2);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    byteBuffer.put(chunked[1]);
    byteBuffer.put(chunked[2]);
    // Example: a stored value of 102 means 100 data bytes.
    int length = byteBuffer.getShort(0) - 2;
    byte[] data = new byte[length];
    // For a 104-byte input, ceil(104 / 65) = 2 chunks: 62 bytes from offsets 3 to 64 and 38 from
    // 66 to 103.
    int chunkCount = (int)Math.ceil(chunked.length / 65.0D);
    int target = 0;
    int source = 3;
    // skips the spare byte after each chunk; the first chunk holds 62 data bytes, the others 64
    for (int chunk = 0; chunk < chunkCount; chunk++) {
      if (chunk == 0) {
        for (int position = 0; position < 62; position++) {
          if (target == length)
            return data;
          data[target] = chunked[source];
          target++;
          source++;
        }
      } else {
        for (int position = 0; position < 64; position++) {
          if (target == length)
            return data;
          data[target] = chunked[source];
          target++;
          source++;
        }
      }
      source++;
    } 
    return data;
  }

  /**
   * Returns a 64-byte frame: a little-endian length of data.length + 2, then data, then zeros.
   * Data longer than 62 bytes makes System.arraycopy throw.
   */
  public static byte[] padFrame(byte[] data) {
    StringBuilder beforeLog = new StringBuilder();
    beforeLog.append("填充前:");
    beforeLog.append(BluetoothChannel.bytesToHex(data));
    SenterLog.error("ACME.DEVICE_LOG", beforeLog.toString());
    byte[] padded = new byte[64];
    ByteBuffer byteBuffer = ByteBuffer.allocate(2);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    byteBuffer.putShort((short)(data.length + 2));
    byte[] lengthBytes = byteBuffer.array();
    padded[0] = lengthBytes[0];
    padded[1] = lengthBytes[1];
    // Example: 10 data bytes give the length bytes 12, 0, data at 2 to 11 and zeros from 12 to 63.
    System.arraycopy(data, 0, padded, 2, data.length);
    StringBuilder afterLog = new StringBuilder();
    afterLog.append("填充后:");
    afterLog.append(BluetoothChannel.bytesToHex(padded));
    SenterLog.error("ACME.DEVICE_LOG", afterLog.toString());
    return padded;
  }

  /**
   * Same length prefix as padFrame, but the array is exactly data.length + 2 bytes with no
   * padding.
   */
  public static byte[] prependLength(byte[] data) {
    byte[] framed = new byte[data.length + 2];
    ByteBuffer byteBuffer = ByteBuffer.allocate(2);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    byteBuffer.putShort((short)(data.length + 2));
    byte[] lengthBytes = byteBuffer.array();
    framed[0] = lengthBytes[0];
    framed[1] = lengthBytes[1];
    System.arraycopy(data, 0, framed, 2, data.length);
    return framed;
  }

  /**
   * Fills one 64-byte chunk with byte 0 set to 64, byte 1 set to 0, and up to 62 bytes of data
   * starting at offset. Example: 100 bytes at offset 62 leave 38 to copy into bytes 2 to 39.
   */
  public static byte[] padChunk(byte[] data, int offset) {
    byte[] chunk = new byte[64];
    Arrays.fill(chunk, (byte)0);
    chunk[0] = 64;
    chunk[1] = 0;
    int remaining = data.length - offset;
    int count = remaining;
    // The cap of 62 leaves room for the two header bytes; an offset past the end gives a negative
    // count, so nothing is copied.
    if (remaining >= 62)
      count = 62; 
    int i = 0;
    while (true) {
      if (i >= count)
        return chunk; 
      chunk[i + 2] = data[i + offset];
      i++;
    } 
  }

  /**
   * Looks at exactly the first 160 bytes without stopping early, so data must hold at least 160
   * bytes.
   */
  public static boolean hasNonZeroData(byte[] data) {
    int i = 0;
    boolean nonZero = false;
    while (i < 160) {
      if (data[i] != 0)
        nonZero = true; 
      i++;
    } 
    return nonZero;
  }

  /**
   * Returns true for null. For responses longer than 19 bytes that carry the -86, -86, -86, -106,
   * 105 sequence at bytes 11 to 15, the result depends on byte 20. Every other non-null response
   * returns false, and when bytes 2 and 3 match one of the listed pairs the matching code is
   * logged first.
   */
  public static boolean checkStatusResponse(byte[] response) {
    if (response != null) {
      String code;
      if (response.length > 19) {
        if (response[11] == -86 && response[12] == -86 && response[13] == -86 && response[14] == -106 && response[15] == 105) {
          if (response.length > 20) {
            // Byte 20 equal to -97 or -112 gives false, any other value gives true; a response of
            // exactly 20 bytes has no byte 20 and gives true.
            if (response[20] != -97)
              return response[20] != -112;
            return false;
          }
          return true;
        }
        // Responses longer than 19 bytes also check the pair 5 and 16, which the shorter-response
        // branch below leaves out.
        if (response[2] == 1 && response[3] == 32) {
          code = "0120";
        } else if (response[2] == 5 && response[3] == 16) {
          code = "0510";
        } else if (response[2] == 3 && response[3] == 32) {
          code = "0320";
        } else if (response[2] == 3 && response[3] == 48) {
          code = "0330";
        } else if (response[2] == 5 && response[3] == 48) {
          code = "0530";
        } else if (response[2] == 7 && response[3] == 48) {
          code = "0730";
        } else {
          if (response[2] != 9 || response[3] != 48)
            return false; 
          code = "0930";
        } 
      } else if (response[2] == 1 && response[3] == 32) {
        code = "0120-";
      } else if (response[2] == 3 && response[3] == 32) {
        code = "0320-";
      } else if (response[2] == 3 && response[3] == 48) {
        code = "0330-";
      } else if (response[2] == 5 && response[3] == 48) {
        code = "0530-";
      } else if (response[2] == 7 && response[3] == 48) {
        code = "0730-";
      } else {
        if (response[2] != 9 || response[3] != 48)
          return false; 
        code = "0930-";
      } 
      // Shorter responses log the same codes with a trailing "-", so the log shows which branch
      // matched.
      SenterLog.error("ACME.DEVICE_LOG", code);
      return false;
    } 
    return true;
  }

  /**
   * Matches the three-byte error marker that readFrame returns.
   */
  public static boolean isEmptyMarker(byte[] frame) {
    return (frame.length == 3 && frame[0] == -1 && frame[1] == -1 && frame[2] == -1);
  }

  public static boolean isSelectResponse(byte[] frame) {
    return (frame[2] == 5 && frame[3] == 16);
  }

  /**
   * Unlike the other checks here, this one tests bytes 0 and 1 rather than bytes 2 and 3.
   */
  public static boolean isCommandOk(byte[] frame) {
    return (frame[0] == 1 && frame[1] == 32);
  }

  /**
   * Returns an empty string unless bytes 2 and 3 are 5 and 16, the same test as isSelectResponse.
   */
  public static String extractText(byte[] frame) {
    String str = "";
    if (frame[2] == 5 && frame[3] == 16) {
      byte[] text = Arrays.copyOfRange(frame, 8, frame.length);
      // new String(byte[]) uses the platform default charset, so the text depends on the device's
      // settings.
      str = new String(text);
    } 
    return str;
  }

  /**
   * Cuts fixed UTF-16LE fields out of data and stores them in a CardRecord. The offsets reach byte
   * 233, so data needs at least 234 bytes, and padding characters inside each field are kept
   * because nothing trims them.
   */
  public static CardRecord parsePersonInfo(byte[] data) {
    CardRecord cardRecord = new CardRecord();
    byte[] nameBytes = new byte[30];
    // Bytes 14 to 43 give 15 UTF-16 characters.
    for (int i = 0; i < 30; i++)
      nameBytes[i] = data[i + 14]; 
    String name = "";
    try {
      name = new String(nameBytes, "UTF-16LE");
    } catch (UnsupportedEncodingException exception) {
      exception.printStackTrace();
    } 
    cardRecord.name = name;
    byte[] genderBytes = new byte[2];
    for (int i = 0; i < 2; i++)
      genderBytes[i] = data[i + 44]; 
    String gender = "";
    try {
      gender = new String(genderBytes, "UTF-16LE");
      // Two bytes give one character, which is parsed as an integer: 1 picks the first label and
      // any other number picks the second. parseInt throws NumberFormatException on text that is
      // not a number, and this catch does not handle that exception.
      gender = Integer.parseInt(gender) == 1 ? "男" : "女";
    } catch (UnsupportedEncodingException exception) {
      exception.printStackTrace();
    } 
    cardRecord.gender = gender;
    byte[] nationBytes = new byte[4];
    for (int i = 0; i < 4; i++)
      nationBytes[i] = data[i + 46]; 
    String nation = "";
    try {
      nation = new String(nationBytes, "UTF-16LE");
      // The four bytes give two digit characters, so text such as "05" parses to 5. Codes 1 to 56,
      // 97 and 98 map to labels, and any other number gives an empty string.
      switch (Integer.parseInt(nation)) {
        case 1:
          nation = "汉";
          break;
        case 2:
          nation = "蒙古";
          break;
        case 3:
          nation = "回";
          break;
        case 4:
          nation = "藏";
          break;
        case 5:
          nation = "维吾尔";
          break;
        case 6:
          nation = "苗";
          break;
        case 7:
          nation = "彝";
          break;
        case 8:
          nation = "壮";
          break;
        case 9:
          nation = "布依";
          break;
        case 10:
          nation = "朝鲜";
          break;
        case 11:
          nation = "满";
          break;
        case 12:
          nation = "侗";
          break;
        case 13:
          nation = "瑶";
          break;
        case 14:
          nation = "白";
          break;
        case 15:
          nation = "土家";
          break;
        case 16:
          nation = "哈尼";
          break;
        case 17:
          nation = "哈萨克";
          break;
        case 18:
          nation = "傣";
          break;
        case 19:
          nation = "黎";
          break;
        case 20:
          nation = "傈僳";
          break;
        case 21:
          nation = "佤";
          break;
        case 22:
          nation = "畲";
          break;
        case 23:
          nation = "高山";
          break;
        case 24:
          nation = "拉祜";
          break;
        case 25:
          nation = "水";
          break;
        case 26:
          nation = "东乡";
          break;
        case 27:
          nation = "纳西";
          break;
        case 28:
          nation = "景颇";
          break;
        case 29:
          nation = "柯尔克孜";
          break;
        case 30:
          nation = "土";
          break;
        case 31:
          nation = "达斡尔";
          break;
        case 32:
          nation = "仫佬";
          break;
        case 33:
          nation = "羌";
          break;
        case 34:
          nation = "布朗";
          break;
        case 35:
          nation = "撒拉";
          break;
        case 36:
          nation = "毛南";
          break;
        case 37:
          nation = "仡佬";
          break;
        case 38:
          nation = "锡伯";
          break;
        case 39:
          nation = "阿昌";
          break;
        case 40:
          nation = "普米";
          break;
        case 41:
          nation = "塔吉克";
          break;
        case 42:
          nation = "怒";
          break;
        case 43:
          nation = "乌孜别克";
          break;
        case 44:
          nation = "俄罗斯";
          break;
        case 45:
          nation = "鄂温克";
          break;
        case 46:
          nation = "德昂";
          break;
        case 47:
          nation = "保安";
          break;
        case 48:
          nation = "裕固";
          break;
        case 49:
          nation = "京";
          break;
        case 50:
          nation = "塔塔尔";
          break;
        case 51:
          nation = "独龙";
          break;
        case 52:
          nation = "鄂伦春";
          break;
        case 53:
          nation = "赫哲";
          break;
        case 54:
          nation = "门巴";
          break;
        case 55:
          nation = "珞巴";
          break;
        case 56:
          nation = "基诺";
          break;
        case 97:
          nation = "其他";
          break;
        case 98:
          nation = "外国血统中国籍人士";
          break;
        default:
          nation = "";
          break;
      } 
    } catch (UnsupportedEncodingException exception) {
      exception.printStackTrace();
    } 
    cardRecord.nation = nation;
    byte[] birthBytes = new byte[16];
    for (int i = 0; i < 16; i++)
      birthBytes[i] = data[i + 50]; 
    String birth = "";
    try {
      birth = new String(birthBytes, "UTF-16LE");
    } catch (UnsupportedEncodingException exception) {
      exception.printStackTrace();
    } 
    cardRecord.birth = birth;
    byte[] addressBytes = new byte[70];
    for (int i = 0; i < 70; i++)
      addressBytes[i] = data[i + 66]; 
    String address = "";
    try {
      address = new String(addressBytes, "UTF-16LE");
    } catch (UnsupportedEncodingException exception) {
      exception.printStackTrace();
    } 
    cardRecord.address = address;
    // The remaining fields follow on directly: the 18-character field at 136 to 171, then 15
    // characters at 172, then two 8-character fields at 202 and 218.
    byte[] idNumberBytes = new byte[36];
    for (int i = 0; i < 36; i++)
      idNumberBytes[i] = data[i + 136]; 
    String idNumber = "";
    try {
      idNumber = new String(idNumberBytes, "UTF-16LE");
    } catch (UnsupportedEncodingException exception) {
      exception.printStackTrace();
    } 
    cardRecord.idNumber = idNumber;
    byte[] authorityBytes = new byte[30];
    for (int i = 0; i < 30; i++)
      authorityBytes[i] = data[i + 172]; 
    String authority = "";
    try {
      authority = new String(authorityBytes, "UTF-16LE");
    } catch (UnsupportedEncodingException exception) {
      exception.printStackTrace();
    } 
    cardRecord.authority = authority;
    byte[] validStartBytes = new byte[16];
    for (int i = 0; i < 16; i++)
      validStartBytes[i] = data[i + 202]; 
    String validStart = "";
    try {
      validStart = new String(validStartBytes, "UTF-16LE");
    } catch (UnsupportedEncodingException exception) {
      exception.printStackTrace();
    } 
    cardRecord.validStart = validStart;
    byte[] validEndBytes = new byte[16];
    for (int i = 0; i < 16; i++)
      validEndBytes[i] = data[i + 218]; 
    String validEnd = "";
    try {
      validEnd = new String(validEndBytes, "UTF-16LE");
    } catch (UnsupportedEncodingException exception) {
      exception.printStackTrace();
    } 
    cardRecord.validEnd = validEnd;
    return cardRecord;
  }

  /**
   * Same slice as trimToLength, but it also logs the hex of the result and its total length.
   */
  public static byte[] logTrimmed(byte[] frame) {
    if (frame == null)
      return null;
    int length = BluetoothChannel.bytesToShort(new byte[]{frame[0], frame[1]});
    byte[] trimmed = new byte[length];
    System.arraycopy(frame, 0, trimmed, 0, length);
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(BluetoothChannel.bytesToHex(trimmed));
    stringBuilder.append(String.format("total_length=%d", new Object[] { Integer.valueOf(length) }));
    SenterLog.error("写卡返回,去0: ", stringBuilder.toString());
    return trimmed;
  }

  /**
   * Returns null for a null bitmap; otherwise the PNG-encoded bytes.
   */
  public static byte[] encodeBitmap(Bitmap bitmap) {
    if (bitmap != null) {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // PNG is lossless, so Android ignores the quality argument of 90.
      bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
      byte[] encoded = byteArrayOutputStream.toByteArray();
      try {
        byteArrayOutputStream.close();
        return encoded;
      } catch (Exception exception) {
        SenterLog.error("ACME.DEVICE_LOG", "close error");
        return encoded;
      }
    }
    return null;
  }

  /**
   * Builds the same eight-byte header plus body layout as encryptMessage, but writes the two
   * command bytes in reverse order and uses BluetoothChannel.intToBytes for the length of
   * crypto.a's output.
   */
  public static byte[] encryptFrame(SenterCrypto crypto, byte[] key, byte[] command, byte[] data) {
    byte[] encrypted = crypto.a(key, data, data.length);
    int length = encrypted.length;
    byte[] frame = new byte[length + 8];
    frame[0] = 2;
    frame[1] = 0;
    // Example: a command of {a, b} puts b at byte 2 and a at byte 3.
    frame[2] = command[1];
    frame[3] = command[0];
    byte[] lengthBytes = BluetoothChannel.intToBytes(length);
    System.arraycopy(lengthBytes, 0, frame, 4, lengthBytes.length);
    System.arraycopy(encrypted, 0, frame, 8, encrypted.length);
    return frame;
  }
}
