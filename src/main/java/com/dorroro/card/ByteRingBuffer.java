/*
 * A fixed-size circular byte buffer: write copies bytes in at tail and read copies them out from
 * head, and both indices wrap past the array's end. Head equal to tail means empty. When a write
 * overruns unread data, head is dragged forward and the oldest bytes are dropped.
 */
package com.dorroro.card;

public class ByteRingBuffer {

  private byte[] buffer;
  private int head;
  private int tail;

  final CardLibBase owner;

  public ByteRingBuffer(CardLibBase outer, int len) {
    owner = outer;
    buffer = new byte[len];
    head = 0;
    tail = 0;
  }

  private boolean isFull() {
    if (tail + 1 == head) {
      return true;
    } else if (tail == (buffer.length - 1) && head == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Counts unread bytes as tail - head when tail is not behind head, and as length - head + tail
   * otherwise; with length 8, head 6 and tail 2, that gives 4.
   */
  private int getAvailable() {
    int tailPos;
    int headPos;
    if (tail >= head) {
      tailPos = tail;
      headPos = head;
    } else {
      tailPos = buffer.length;
      headPos = head - tail;
    }
    return tailPos - headPos;
  }

  public boolean isEmpty() {
    if (buffer == null) {
      return true;
    }
    return getAvailable() <= 0;
  }

  /**
   * A source longer than the buffer keeps only its last buffer.length - 1 bytes.
   */
  public boolean write(byte[] src) {
    int len = src.length;
    if (buffer == null) {
      return false;
    }
    if (src.length > buffer.length) {
      len = buffer.length;
    }
    int available = getAvailable();
    int cap = buffer.length;
    int next = (tail + len) % cap;
    if (tail + len <= cap) {
      System.arraycopy(src, src.length - len, buffer, tail, len);
      tail += len;
    } else {
      int toTail = buffer.length - tail;
      int fromHead = len - toTail;
      System.arraycopy(src, src.length - len, buffer, tail, toTail);
      System.arraycopy(src, src.length - len + toTail, buffer, 0, fromHead);
      tail = fromHead;
    }

    // When the write filled or overran the free space, the oldest bytes are lost and head moves
    // one past tail so that it differs from tail; with length 8 and 5 unread bytes, writing 3
    // moves head.
    if (len >= buffer.length - available) {
      head = (tail + 1) % cap;
    }
    return true;
  }

  public byte[] read(int len) {
    if (buffer == null) {
      return null;
    }
    int available = getAvailable();
    if (available == 0) {
      return null;
    }
    if (len > available) {
      len = available;
    }
    byte[] dest = new byte[len];
    if (head + len <= buffer.length) {
      System.arraycopy(buffer, head, dest, 0, len);
      head += len;
      return dest;
    } else {
      int avail = buffer.length - head;
      int secPart = len - avail;
      System.arraycopy(buffer, head, dest, 0, avail);
      System.arraycopy(buffer, 0, dest, avail, secPart);
      // ops! circle back
      head = secPart;
      return dest;
    }
  }

  public byte[] readAll() {
    if (buffer == null) {
      return null;
    }
    return read(buffer.length);
  }

}
