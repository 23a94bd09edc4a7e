/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

import java.util.ArrayList;
import java.util.List;

/** Plays commands to the reader on one channel; here the commands are kept in order, as sent. */
public class CommandSender {
	private static volatile boolean muted;

	private final SwipeHandler handler;
	private volatile boolean active;
	private final List<String> sent = new ArrayList<String>();

	public CommandSender(SwipeHandler handler, int frequency, int sampleRate, int channel,
			short thresholdLow, short thresholdHigh, boolean slow) {
		this.handler = handler;
	}

	public static void setMuted(boolean mute) {
		muted = mute;
	}

	public boolean isActive() {
		return active;
	}

	public void activate() {
		active = true;
	}

	public synchronized void send(String command) {
		if (!muted) {
			sent.add(command);
		}
	}

	public synchronized List<String> getSent() {
		return new ArrayList<String>(sent);
	}

	public void stop() {
		active = false;
	}
}
