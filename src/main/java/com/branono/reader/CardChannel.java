/*
 * Contract for a reader channel that exchanges protocol frames with a card over several transmit
 * paths and reports its state, channel id and last error as integers.
 */
package com.branono.reader;

import com.branono.protocol.Frame;

public interface CardChannel {
    int getReaderType();
    Frame connectCard();
    Frame readCardData();
    Frame transmitApdu(Frame frame);
    Frame transmitAlt(Frame frame);
    Frame transmitSecure(Frame frame);
    Frame transmitRaw(Frame frame);
    void setStateListener(StateListener listener);
    int getCardState();
    int getChannelId();
    int getErrorCode();
}
