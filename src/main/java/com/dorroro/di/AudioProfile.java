package com.dorroro.di;

/**
 * The audio settings SwipeDevice tries: the power tone frequencies (getBufferSizes), the output
 * channels (getAudioSources), the decoder's sample rates (getSampleRates) and the threshold pairs
 * (getClipRanges).
 */
public interface AudioProfile {
	int[] getBufferSizes();

	int[] getAudioSources();

	int[] getSampleRates();

	short[][] getClipRanges();
}
