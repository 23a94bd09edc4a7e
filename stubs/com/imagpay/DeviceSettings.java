/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

import android.content.Context;
import android.content.SharedPreferences;

/** The detected audio settings, kept in shared preferences between runs. */
public class DeviceSettings {
	public SharedPreferences prefs;
	public int audioSource;
	public int audioFormat;
	public short thresholdLow;
	public short thresholdHigh;
	public int bufferSize;
	public short gainLevel;
	public String deviceName;
	public boolean readable;
	public boolean writable;

	public DeviceSettings(Context context) {
		prefs = context.getSharedPreferences("swipe_settings", Context.MODE_PRIVATE);
		audioSource = prefs.getInt("audioSource", 0);
		audioFormat = prefs.getInt("audioFormat", 0);
		thresholdLow = (short) prefs.getInt("thresholdLow", 0);
		thresholdHigh = (short) prefs.getInt("thresholdHigh", 0);
		bufferSize = prefs.getInt("bufferSize", 0);
		gainLevel = (short) prefs.getInt("gainLevel", 600);
		deviceName = prefs.getString("deviceName", null);
		readable = prefs.getBoolean("readable", false);
		writable = prefs.getBoolean("writable", false);
	}

	public void save() {
		prefs.edit().putInt("audioSource", audioSource).putInt("audioFormat", audioFormat)
				.putInt("thresholdLow", thresholdLow).putInt("thresholdHigh", thresholdHigh)
				.putInt("bufferSize", bufferSize).putInt("gainLevel", gainLevel)
				.putString("deviceName", deviceName).putBoolean("readable", readable)
				.putBoolean("writable", writable).commit();
	}
}
