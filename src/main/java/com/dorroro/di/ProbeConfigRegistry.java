package com.dorroro.di;

import com.dorroro.util2.DeviceModelInfo;

/** Picks the audio profile for this phone: the model table for Samsung, else the default one. */
public final class ProbeConfigRegistry {
	private ProbeConfigRegistry() {
	}

	public static AudioProfile getCurrent() {
		return hasFixedThresholds() ? new ModelAudioProfile() : new DefaultAudioProfile();
	}

	/** True when the thresholds come from the model table rather than the default list. */
	public static boolean hasFixedThresholds() {
		return "samsung".equalsIgnoreCase(DeviceModelInfo.getManufacturer());
	}
}
