package com.pos.device.picc;

import com.pos.device.SDKException;

/** Stand-in for the POS device SDK's ID card on the contactless reader; with no card there, commands fail. */
public class IdentityCard {
    private static final IdentityCard INSTANCE = new IdentityCard();

    public static IdentityCard getInstance() {
        return INSTANCE;
    }

    public byte[] transmit(byte[] command) throws SDKException {
        throw new SDKException("no ID card on the reader");
    }
}
