package com.dorroro.keyboardapi;

import com.dorroro.device9.DeviceDescriptor;
import com.dorroro.event.EventDispatcher;
import com.dorroro.screen.DisplayMode;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * The mPOS keyboard: single keys, and amount, text, number and password input whose
 * KeyboardResult reaches the dispatcher.
 */
public interface Keyboard extends DeviceDescriptor {
    byte pollKey();

    byte readKey(long timeout, TimeUnit timeUnit);

    InputStream openInputStream(long timeout);

    boolean isAvailable();

    void inputAmount(DisplayMode displayMode, String lineOne, String lineTwo, int minLen, int maxLen,
                     long timeout, TimeUnit timeUnit, EventDispatcher dispatcher);

    void inputText(DisplayMode displayMode, String lineOne, String lineTwo, int minLen, int maxLen,
                   long timeout, TimeUnit timeUnit, EventDispatcher dispatcher);

    void inputNumber(DisplayMode displayMode, String lineOne, String lineTwo, int minLen, int maxLen,
                     long timeout, TimeUnit timeUnit, EventDispatcher dispatcher);

    void inputPassword(DisplayMode displayMode, String lineOne, String lineTwo, int minLen, int maxLen,
                       long timeout, TimeUnit timeUnit, EventDispatcher dispatcher);

    void cancelInput();
}
