package com.dorroro.event;

/** A key pressed on a reader's keypad; the Bluetooth swiper reports none. */
public enum CardEvent2 {
}
