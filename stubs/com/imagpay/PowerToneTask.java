/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

/** The tone thread: runs until it is told to stop. */
public class PowerToneTask implements Runnable {
	private final PowerTone tone;

	public PowerToneTask(PowerTone tone) {
		this.tone = tone;
	}

	public void run() {
		while (tone.running) {
			try {
				Thread.sleep(5L);
			} catch (InterruptedException e) {
				break;
			}
		}
		tone.stopped = true;
	}
}
