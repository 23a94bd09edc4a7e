/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

/** Routes the audio to the jack; there is no routing to change here. */
public class AudioRouting {
	private boolean enabled;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
