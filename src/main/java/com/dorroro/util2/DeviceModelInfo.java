package com.dorroro.util2;

import android.os.Build;

/** The phone's maker, model and API level. */
public final class DeviceModelInfo {
	private DeviceModelInfo() {
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER == null ? "unknown" : Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}
