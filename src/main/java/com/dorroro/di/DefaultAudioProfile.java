/*
 * Supplies a fixed audio setup: one tone frequency, the two sources from AudioSourceConstants,
 * three sample rates and six clip ranges. Each getter builds a new array on every call.
 */
package com.dorroro.di;

import com.dorroro.util2.AudioSourceConstants;

public final class DefaultAudioProfile implements AudioProfile {
    @Override
    public final int[] getToneFrequencies() {
        // A single tone frequency of 8000, compared with 10000 in ModelAudioProfile.
        return new int[]{1000 * 8};
    }

    @Override
    public final int[] getChannels() {
        return new int[]{
                AudioSourceConstants.PRIMARY_SOURCE,
                AudioSourceConstants.SECONDARY_SOURCE};
    }

    @Override
    public final int[] getSampleRates() {
        return new int[]{8000, 22050, 16000};
    }

    @Override
    public final short[][] getClipRanges() {
        // Every ordered pairing of two different values among zero, Short.MIN_VALUE and
        // Short.MAX_VALUE.
        return new short[][]{{Short.MIN_VALUE, Short.MAX_VALUE},
                {Short.MAX_VALUE, Short.MIN_VALUE},
                {0, Short.MIN_VALUE},
                {0, Short.MAX_VALUE},
                {Short.MIN_VALUE, 0},
                {Short.MAX_VALUE, 0}};
    }
}
