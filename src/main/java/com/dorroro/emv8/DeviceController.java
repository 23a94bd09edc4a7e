package com.dorroro.emv8;

import android.content.Context;

/**
 * The card-reading hardware of a local kernel transaction, made by EmvController when the
 * transaction's callback does not drive the device itself.
 */
public class DeviceController {
	private final Context context;

	public DeviceController(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
