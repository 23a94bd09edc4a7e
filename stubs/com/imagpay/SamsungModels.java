/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

/** The Samsung models whose audio settings are known. */
public final class SamsungModels {
	private static final String[] MODELS = {"GT-I9505", "G530H", "G360H", "G316HU", "GT-I9508",
			"GT-I9158", "SM-G7102", "SM-G313H"};

	private SamsungModels() {
	}

	public static boolean isSupported(String model) {
		if (model == null) {
			return false;
		}
		String m = model.toUpperCase();
		for (String s : MODELS) {
			if (m.indexOf(s) >= 0) {
				return true;
			}
		}
		return false;
	}
}
