/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tells the handler when a reader (a headset with a microphone) is plugged in or pulled out. */
public class HeadsetReceiver extends BroadcastReceiver {
	private final SwipeHandler handler;

	public HeadsetReceiver(SwipeHandler handler, byte flags) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())
				&& intent.getIntExtra("state", 0) == 1 && intent.getIntExtra("microphone", 0) == 1) {
			handler.handleConnect();
		} else {
			handler.handleDisconnect();
		}
	}
}
