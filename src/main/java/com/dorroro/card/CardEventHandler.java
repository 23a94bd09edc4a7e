/*
 * Logs the what, arg1 and arg2 of each message posted to its looper, and logs an error for any
 * message type other than 0.
 */
package com.dorroro.card;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class CardEventHandler extends Handler {

  final CardExtendClient owner;

  public CardEventHandler(CardExtendClient outer, Looper looper) {
    super(looper);
    owner = outer;
  }

  @Override
  public void handleMessage(Message msg) {
    Log.w("handleMessage",
        "msg: " + msg.what + " , arg1: " + msg.arg1 + " ,arg2: " + msg.arg2);
    // what carries the eventType, arg1 the eventCode and arg2 the eventParm that
    // postEventFromNative passes to obtainMessage.
    switch (msg.what) {
    // event
    case 0:

      if (msg.arg2 != 0) {
        @SuppressWarnings("unused")
        int status = msg.arg2;
      }
      break;
    default:
      Log.e("handleMessage", "Unknown message type " + msg.what);
    }
  }

}
