package com.dorroro.iccard;

import com.dorroro.deviceerror.IcCardException;
import com.dorroro.service.DeviceResponse;

import java.util.Arrays;
import java.util.function.UnaryOperator;

/**
 * Stand-in for the terminal's contact IC card slot (a device): a card that can be inserted, powered
 * and spoken to. SELECT by name answers 9000 for the applications the card holds and 6A82 for
 * others; every other command answers 6D00. A card put in card (the whole APDU in, data and status
 * word out) answers every APDU itself. Codes follow the service's: 0 ok, negative = error.
 */
public class ICCardDevice extends ICCardStub {
    public static final int ERROR_NO_CARD = new IcCardException((short) 0x81).encodeCode();
    public static final int ERROR_NOT_POWERED = new IcCardException((short) 0x82).encodeCode();

    public byte[] atr = {0x3B, 0x6E, 0x00, 0x00};
    public byte[][] applications = {};
    public boolean inserted;
    public UnaryOperator<byte[]> card;
    private boolean powered;
    public int written;

    @Override
    public int getStatus() {
        return inserted ? 1 : 0;
    }

    @Override
    public DeviceResponse exchangeApdu(byte[] apdu) {
        if (!inserted) return new DeviceResponse(ERROR_NO_CARD);
        if (!powered) return new DeviceResponse(ERROR_NOT_POWERED);
        if (card != null) return new DeviceResponse(0, card.apply(apdu), null);
        if (apdu.length >= 5 && apdu[1] == (byte) 0xA4 && apdu[2] == 0x04) {
            byte[] name = Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xff));
            for (byte[] application : applications) {
                if (Arrays.equals(application, name)) return new DeviceResponse(0, new byte[]{(byte) 0x90, 0x00}, null);
            }
            return new DeviceResponse(0, new byte[]{0x6A, (byte) 0x82}, null);
        }
        return new DeviceResponse(0, new byte[]{0x6D, 0x00}, null);
    }

    @Override
    public int write(byte[] apdu) {
        if (!powered) return ERROR_NOT_POWERED;
        written += apdu.length;
        return 0;
    }

    @Override
    public DeviceResponse powerOn() {
        if (!inserted) return new DeviceResponse(ERROR_NO_CARD);
        powered = true;
        return new DeviceResponse(0, atr, null);
    }

    @Override
    public int powerOff() {
        powered = false;
        return 0;
    }
}
