/*
 * Describes an AUDIOINOUT_V100 connector whose lookup and getSupportedTypes return null,
 * optionally carrying a SwiperListener that AudioPortFactory hands to the reader it builds.
 */
package com.dorroro.audioport;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;
import com.dorroro.swiper.SwiperListener;

import java.util.Set;

public class AudioConfig implements ConnectorSource {

    private SwiperListener reader;

    public AudioConfig() {
    }

    public AudioConfig(SwiperListener reader) {
        this.reader = reader;
    }

    @Override
    public ConnectorType getType() {
        return ConnectorType.AUDIOINOUT_V100;
    }

    @Override
    public String lookup(String key) {
        return null;
    }

    @Override
    public Set getSupportedTypes() {
        return null;
    }

    /**
     * Null after the no-argument constructor, so the factory builds a reader that forwards no
     * callbacks.
     */
    public SwiperListener getReader() {
        return reader;
    }
}
