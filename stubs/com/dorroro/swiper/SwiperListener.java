package com.dorroro.swiper;

/**
 * Stand-in for the audio-jack swiper SDK's callback interface (the vendor's "cswiper" library):
 * the events its controller reports to the host.
 */
public interface SwiperListener {
    void onDevicePlugged();

    void onDeviceNotPlugged();

    void onVolumeChange(int volume);

    void onError(int station, String message);

    void onConnected();

    void onReady();

    void onReceive(byte[] data, int resendTimes);

    void onDecodeError(DecodeError error);

    void onAudioPlugged();

    void onAudioUnplugged();
}
