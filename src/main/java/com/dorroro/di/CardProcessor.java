package com.dorroro.di;

import android.content.Context;

/** Watches SwipeDevice's detection and tells its listeners when a reader was found. */
public class CardProcessor {
	private final SwipeDevice device;

	public CardProcessor(Context context, SwipeDevice device) {
		this.device = device;
	}

	public void onDeviceDetected() {
		device.notifyInfo("Device is detected!");
	}
}
