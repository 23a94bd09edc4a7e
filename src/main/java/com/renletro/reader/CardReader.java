package com.renletro.reader;

import com.renletro.message.ApduMessage;

/**
 * An ID-card reader on a local line (the serial port's SerialPortReader): it opens the card,
 * carries the server's authenticate and read frames to it, and relays APDUs; its state goes to
 * the state adapter.
 */
public interface CardReader {
    int open();

    int open(String device);

    int close();

    ApduMessage openId();

    int closeId();

    ApduMessage transCmd(ApduMessage message);

    void setStateAdapter(StateListener stateListener);

    int state();

    ApduMessage transmitAPDU(ApduMessage message);

    ApduMessage authId(ApduMessage message);

    ApduMessage readInfo(ApduMessage message);

    ApduMessage cardPowerOn();
}
