/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

/** Watches the tone's output level; with no audio device there is nothing to watch, so it ends. */
public class MonitorThread extends Thread {
	public MonitorThread(SwipeHandler handler, PowerTone tone) {
		super("MonitorThread");
	}
}
