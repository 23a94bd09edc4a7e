/*
 * Chooses audio settings from the device model string. The tone frequency and sources are fixed,
 * while sample rates and clip ranges depend on the model. Each check upper-cases the model and
 * searches it for a substring, and the first branch that matches wins.
 */
package com.dorroro.di;

import com.dorroro.util2.AudioSourceConstants;
import com.dorroro.util2.DeviceModelInfo;

public final class ModelAudioProfile implements AudioProfile {
    @Override
    public final int[] getToneFrequencies() {
        return new int[]{1000 * 10};
    }

    @Override
    public final int[] getChannels() {
        return new int[]{
                AudioSourceConstants.PRIMARY_SOURCE,
                AudioSourceConstants.SECONDARY_SOURCE};
    }

    @Override
    public final int[] getSampleRates() {
        // SM-G360H and SM-G530H get the same rates as DefaultAudioProfile; any model that matches
        // none of the names tries five rates, including 44100.
        if (DeviceModelInfo.getModel().toUpperCase().indexOf("N9005") >= 0)
            return new int[]{8000, 22050, 16000, 11025};
        else if (DeviceModelInfo.getModel().toUpperCase().indexOf("GT-I9505") >= 0)
            return new int[]{8000, 16000, 22050};
        else if (DeviceModelInfo.getModel().toUpperCase().indexOf("SM-G360H") >= 0)
            return new int[]{8000, 22050, 16000};
        else if (DeviceModelInfo.getModel().toUpperCase().indexOf("SM-G530H") >= 0)
            return new int[]{8000, 22050, 16000};
        else
            return new int[]{8000, 22050, 44100, 16000, 11025};
    }

    @Override
    public final short[][] getClipRanges() {
        short[][] ret;
        if (DeviceModelInfo.getModel().toUpperCase().indexOf("GT-I9505") >= 0) {
            ret = new short[][]{{Short.MIN_VALUE, 0},
                    {Short.MIN_VALUE, Short.MAX_VALUE},
                    {0, Short.MAX_VALUE}};
        } else if (DeviceModelInfo.getModel().toUpperCase().indexOf("G530H") >= 0 ||
                DeviceModelInfo.getModel().toUpperCase().indexOf("G360H") >= 0 ||
                DeviceModelInfo.getModel().toUpperCase().indexOf("G316HU") >= 0) {
            // Any model containing G530H, G360H or G316HU, with or without an SM- prefix, gets
            // only these three pairs.
            ret = new short[][]{{0, Short.MIN_VALUE},
                    {Short.MAX_VALUE, Short.MIN_VALUE},
                    {Short.MAX_VALUE, 0}};
        } else {
            // The same six pairs as DefaultAudioProfile, in a different order.
            ret = new short[][]{{0, Short.MAX_VALUE},
                    {0, Short.MIN_VALUE},
                    {Short.MAX_VALUE, 0},
                    {Short.MIN_VALUE, 0},
                    {Short.MIN_VALUE, Short.MAX_VALUE},
                    {Short.MAX_VALUE, Short.MIN_VALUE}};
        }
        return ret;
    }
}
