/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

/** The audio settings known for one phone model. */
public class DeviceProfile {
	public boolean known;
	public int audioSource;
	public int audioFormat;
	public short thresholdLow;
	public short thresholdHigh;
	public int bufferSize = 8000;
}
