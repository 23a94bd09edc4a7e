package com.dorroro.swiper;

/**
 * Stand-in for the audio-jack swiper SDK's decode error kinds.
 */
public enum DecodeError {
    SWIPE_FAIL,
    CRC_ERROR,
    COMM_ERROR,
    UNKNOWN
}
