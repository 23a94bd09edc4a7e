/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

import android.media.AudioTrack;

/** The tone that powers the reader; PowerToneTask plays it. */
public class PowerTone {
	public volatile boolean running;
	public volatile boolean stopped = true;
	public AudioTrack track;
	final int frequency;

	public PowerTone(int frequency, int sampleRate, int channel) {
		this.frequency = frequency;
	}
}
