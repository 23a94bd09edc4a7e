/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

/**
 * Plays commands to the reader on one channel. Here the reader at the other end of the jack is
 * whatever is plugged into {@link #reader}; it answers through the handler, as the decoder would.
 */
public class CommandSender {
	/** The reader on the jack's other end. */
	public interface Reader {
		void onCommand(SwipeHandler handler, String command);
	}

	public static volatile Reader reader;

	private static volatile boolean muted;

	private final SwipeHandler handler;
	private volatile boolean active;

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

	public void send(String command) {
		Reader r = reader;
		if (!muted && r != null) {
			r.onCommand(handler, command);
		}
	}

	public void stop() {
		active = false;
	}
}
