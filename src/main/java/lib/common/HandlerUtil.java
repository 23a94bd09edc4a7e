/*
 * Static helpers that fill an android.os.Message and post it to a Handler at once, at an absolute
 * uptime or after a delay. Each overload that takes fields passes through getMessage, and shorter
 * overloads fill a missing obj or bundle with null and missing args with 0. The handler is
 * dereferenced in every path, so each call needs a non-null handler.
 */
package lib.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class HandlerUtil {
	public static void sendMessageAtTime(Handler handler, int what,
			long uptimeMillis) {
		// uptimeMillis is measured on the SystemClock.uptimeMillis clock that Handler uses, not on
		// wall-clock time.
		handler.sendEmptyMessageAtTime(what, uptimeMillis);
	}

	public static void sendMessageAtTime(Handler handler, int what,
			long uptimeMillis, Object obj) {
		HandlerUtil.sendMessageAtTime(handler, what, uptimeMillis, obj, 0, 0,
				null);
	}

	public static void sendMessageAtTime(Handler handler, int what,
			long uptimeMillis, Object obj, int arg1) {
		HandlerUtil.sendMessageAtTime(handler, what, uptimeMillis, obj, arg1,
				0, null);
	}

	public static void sendMessageAtTime(Handler handler, int what,
			long uptimeMillis, Object obj, int arg1, int arg2) {
		HandlerUtil.sendMessageAtTime(handler, what, uptimeMillis, obj, arg1,
				arg2, null);
	}

	public static void sendMessageAtTime(Handler handler, int what,
			long uptimeMillis, Object obj, int arg1, int arg2, Bundle bundle) {
		handler.sendMessageAtTime(
				HandlerUtil.getMessage(handler, what, obj, arg1, arg2, bundle),
				uptimeMillis);
	}

	public static void sendMessage(Handler handler, int what) {
		handler.sendEmptyMessage(what);
	}

	public static void sendMessage(Handler handler, int what, Object obj) {
		HandlerUtil.sendMessage(handler, what, obj, 0, 0, null);
	}

	public static void sendMessage(Handler handler, int what, Object obj,
			int arg1) {
		HandlerUtil.sendMessage(handler, what, obj, arg1, 0, null);
	}

	public static void sendMessage(Handler handler, int what, Object obj,
			int arg1, int arg2) {
		HandlerUtil.sendMessage(handler, what, obj, arg1, arg2, null);
	}

	public static void sendMessage(Handler handler, int what, Object obj,
			int arg1, int arg2, Bundle bundle) {
		// getMessage already calls handler.obtainMessage, so the handler is dereferenced before
		// the null check below is reached.
		Message msg = HandlerUtil.getMessage(handler, what, obj, arg1, arg2,
				bundle);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	public static void sendMessageDelayed(Handler handler, int what,
			long delayMillis) {
		// Sends a message that carries only what; obj, arg1 and arg2 stay unset.
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public static void sendMessageDelayed(Handler handler, int what,
			long delayMillis, Bundle bundle) {
		HandlerUtil.sendMessageDelayed(handler, what, delayMillis, null, 0, 0,
				bundle);
	}

	public static void sendMessageDelayed(Handler handler, int what,
			long delayMillis, Object obj) {
		HandlerUtil.sendMessageDelayed(handler, what, delayMillis, obj, 0, 0,
				null);
	}

	public static void sendMessageDelayed(Handler handler, int what,
			long delayMillis, Object obj, int arg1) {
		HandlerUtil.sendMessageDelayed(handler, what, delayMillis, obj, arg1,
				0, null);
	}

	public static void sendMessageDelayed(Handler handler, int what,
			long delayMillis, Object obj, int arg1, int arg2) {
		HandlerUtil.sendMessageDelayed(handler, what, delayMillis, obj, arg1,
				arg2, null);
	}

	public static void sendMessageDelayed(Handler handler, int what,
			long delayMillis, Object obj, int arg1, int arg2, Bundle bundle) {
		handler.sendMessageDelayed(
				HandlerUtil.getMessage(handler, what, obj, arg1, arg2, bundle),
				delayMillis);
	}

	public static Message getMessage(Handler handler, int what, Object obj,
			int arg1, int arg2, Bundle bundle) {
		// obtainMessage takes a Message from the shared pool that is already targeted at this
		// handler, so the message can be sent without setting a target.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		// setData runs only for a non-null bundle, so leaving it null adds no extras.
		if (bundle != null) {
			msg.setData(bundle);
		}
		return msg;
	}

	public static void sendObtainMessage(Handler handler) {
		// Sends a bare message whose what is 0.
		handler.sendMessage(handler.obtainMessage());
	}
}
