package com.dorroro.di;

/**
 * The audio settings SwipeDevice tries: the power tone frequencies (getToneFrequencies), the output
 * channels (getChannels), the decoder's sample rates (getSampleRates) and the threshold pairs
 * (getClipRanges).
 */
public interface AudioProfile {
	int[] getToneFrequencies();

	int[] getChannels();

	int[] getSampleRates();

	short[][] getClipRanges();
}
