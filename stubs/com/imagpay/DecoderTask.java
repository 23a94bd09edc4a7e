/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

/** The decoder thread: ready at once, then waits until it is told to stop. */
public class DecoderTask implements Runnable {
	private final SignalDecoder decoder;

	public DecoderTask(SignalDecoder decoder) {
		this.decoder = decoder;
	}

	public void run() {
		decoder.ready = true;
		while (decoder.running) {
			try {
				Thread.sleep(5L);
			} catch (InterruptedException e) {
				break;
			}
		}
		decoder.stopped = true;
	}
}
