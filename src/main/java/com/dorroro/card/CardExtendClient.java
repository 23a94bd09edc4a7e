/*
 * Binds a native card library to a blocking request API. resetCardExtend and operateCardExtend
 * take operationLock, start a native call with a weak reference to this client, then wait up to 60
 * seconds on responseReady. postEventFromNative releases responseReady after storing the event's
 * bytes in responseData. The semaphores and responseData are static, so all instances share one
 * request at a time and one response slot. The remaining static methods pass straight through to
 * native entries.
 */
package com.dorroro.card;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class CardExtendClient extends CardLibBase {

  private static final int resultOk = 0;
  private static final int resultError = 1;
  private static final int timeoutSeconds = 60;

  /**
   * Starts with no permits, and only postEventFromNative adds them, one for each event that
   * reaches a handler.
   */
  private static Semaphore responseReady;
  private static Semaphore operationLock;
  private static int eventCode;
  private static int eventCount;
  private static byte[] responseData;

  /**
   * Holds a WeakReference to this client, which is handed to the native calls; once the client is
   * collected, get() returns null and postEventFromNative drops the event.
   */
  private Object owner;
  private CardEventHandler handler;

  public static native int a(Object js);

  public static native int a(Object js, byte[] inData);

  public static native int a(Object js, byte[] inData, int inLen,
      byte[] outData, int outLen, int cardslot0, int cmd, int wait);

  private static synchronized void postEventFromNative(Object outerRef,
      int event, int eventType, int eventCode, int eventParm, Object obj) {
    CardExtendClient reader = (CardExtendClient) ((WeakReference) outerRef).get();
    if (reader == null) {
      return;
    }
    // If no looper was found at construction, handler is null and no permit is released, so a
    // pending request times out and returns null.
    if (reader.handler != null) {
      Message msg = reader.handler.obtainMessage(eventType, eventCode,
          eventParm, obj);
      reader.handler.sendMessage(msg);
      switch (eventType) {
      // event
      case 0:
        byte[] rawData = (byte[]) obj;
        Log.w("postEventFromNative",
            "Response Data:\n" + toHexString(rawData, rawData.length));
        responseData = rawData;
        break;
      default:
        Log.e("postEventFromNative", "Unknown message type " + eventType);
      }
      // Any event type releases a permit, so an unknown type also wakes the waiter, which then
      // returns responseData as left by the last type 0 event.
      responseReady.release();
    }
  }

  public static native byte[] a(int inLen, byte[] inBuf);

  public static native byte[] b(byte[] inBuf);

  static {
    loadLibrary("libdm_ic_card_client.so");
    responseReady = new Semaphore(0);
    operationLock = new Semaphore(1);
  }

  /**
   * Uses the calling thread's looper for events, or the main looper when the caller has none.
   */
  public CardExtendClient() {
    Looper looper = Looper.myLooper();
    if (looper != null) {
      handler = new CardEventHandler(this, looper);
    } else {
      looper = Looper.getMainLooper();
      if (looper != null) {
        handler = new CardEventHandler(this, looper);
      } else {
        handler = null;
      }
    }
    this.owner = new WeakReference<CardExtendClient>(this);
  }

  /**
   * e() returns a result byte followed by a status byte; a failing result and a status of 0 both
   * yield 0.
   */
  public static int getCardStatus() {
    byte[] rets = e();
    if (rets[0] == 0) {
      return rets[1];
    } else {
      return 0;
    }
  }

  public static native int c();

  public static native int c(byte[] buf);

  public static native int d();

  public static native byte[] e();

  public static native byte[] f();

  // The card calls of device.d, each on the native entry that does its work.
  public static int open() {
    return c();
  }

  public static int close() {
    return d();
  }

  public static byte[] readCard() {
    return f();
  }

  public static int readStatus() {
    return getCardStatus();
  }

  public static byte[] exchange(byte[] apdu) {
    return b(apdu);
  }

  public static byte[] command(int cmd, byte[] data) {
    return a(cmd, data);
  }

  public byte[] resetCardExtend() throws Exception {
    Log.w("resetCardExtend", "begin! ");
    if (!operationLock.tryAcquire(timeoutSeconds, TimeUnit.SECONDS)) {
      return null;
    }
    responseReady.drainPermits();
    int ret = a(owner);
    Log.w("resetCardExtend", "ret: " + ret);
    // A failed start releases the lock before returning, because no response will be awaited.
    if (ret != resultOk) {
      operationLock.release();
      return null;
    }
    boolean acquired = responseReady.tryAcquire(timeoutSeconds,
        TimeUnit.SECONDS);
    // The lock is released whether or not a response came. A response arriving after the timeout
    // leaves a permit, which the next request drains before it starts.
    operationLock.release();
    if (acquired) {
      return responseData;
    } else {
      return null;
    }
  }

  public byte[] operateCardExtend(byte[] inData) throws Exception {
    Log.w("operateCardExtend", "begin! ");
    if (!operationLock.tryAcquire(timeoutSeconds, TimeUnit.SECONDS)) {
      return null;
    }
    responseReady.drainPermits();
    int ret = a(owner, inData);
    Log.w("operateCardExtend", "ret: " + ret);
    if (ret != resultOk) {
      operationLock.release();
      return null;
    }
    boolean acquired = responseReady.tryAcquire(timeoutSeconds,
        TimeUnit.SECONDS);
    operationLock.release();
    if (acquired) {
      return responseData;
    } else {
      return null;
    }
  }

}
