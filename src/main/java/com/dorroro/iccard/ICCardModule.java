package com.dorroro.iccard;

import java.util.concurrent.TimeUnit;

/**
 * The IC card reader module of an mPOS device, as a device manager hands it out: power a card in
 * a slot, exchange APDUs with it, power it off.
 */
public interface ICCardModule {

    byte[] powerOn(ICCardSlot slot, ICCardType type);

    void powerOff(ICCardSlot slot, ICCardType type);

    byte[] call(ICCardSlot slot, ICCardType type, byte[] apdu, long timeout, TimeUnit unit);
}
