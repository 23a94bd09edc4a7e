package com.dorroro.swiper;

import android.content.Context;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the audio-jack swiper SDK's controller (the vendor's "cswiper" library driving an
 * mPOS through the headset jack, a device). The reader counts as plugged while {@link #plugged}
 * is set; start reports the jack and the link to the listener; what the host sends collects in
 * {@link #sent}, and the device side hands its answers to the host with {@link #receive}.
 */
public class SwiperController {
    public static volatile boolean plugged = true;
    /** The controller made last, for the device side to reach. */
    public static volatile SwiperController last;

    private final SwiperListener listener;
    private boolean started;
    public final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    public SwiperController(Context context, SwiperListener listener) {
        this.listener = listener;
        last = this;
    }

    public boolean isDevicePlugged() {
        return plugged;
    }

    public void start() {
        started = true;
        listener.onAudioPlugged();
        listener.onDevicePlugged();
        listener.onConnected();
        listener.onReady();
    }

    public synchronized void send(byte[] data) {
        if (!started) {
            throw new IllegalStateException("swiper not started");
        }
        sent.write(data, 0, data.length);
    }

    public void receive(byte[] data) {
        listener.onReceive(data, 0);
    }

    public void stop() {
        started = false;
    }

    public void delete() {
        stop();
    }
}
