/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

import android.media.AudioRecord;

import java.io.Closeable;

/** Decodes the reader's signal; DecoderTask runs it. No microphone here, so it decodes nothing. */
public class SignalDecoder {
	public volatile boolean running;
	public volatile boolean stopped = true;
	public volatile boolean ready;
	public AudioRecord recorder;
	public Closeable primaryParser;
	public Closeable secondaryParser;
	final SwipeHandler handler;

	public SignalDecoder(SwipeHandler handler, int sampleRate, short gainLevel, String mode,
			int bits, boolean slow) {
		this.handler = handler;
	}
}
