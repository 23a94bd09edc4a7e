package com.dorroro.psamcard;

import com.dorroro.deviceerror.Psam1Exception;
import com.dorroro.service.DeviceResponse;

import java.util.Arrays;

/**
 * Stand-in for a PSAM slot of the terminal (a device) holding a card: after power-on it answers
 * GET CHALLENGE (00 84 00 00 len) with len bytes of a counter and 9000, other commands with 6D00.
 * Without a card, or unpowered, it answers the slot's errors.
 */
public class PsamDevice extends PsamCardStub {
    public static final int ERROR_NO_CARD = new Psam1Exception((short) 0x81).encodeCode();
    public static final int ERROR_NOT_POWERED = new Psam1Exception((short) 0x82).encodeCode();
    public boolean inserted = true;
    public byte[] atr = {0x3B, 0x6C, 0x00, 0x02};
    private boolean powered;
    private byte counter;

    public int getSlotStatus(byte cardType) {
        return inserted ? 0 : ERROR_NO_CARD;
    }

    public DeviceResponse powerOn() {
        if (!inserted) return new DeviceResponse(ERROR_NO_CARD);
        powered = true;
        return new DeviceResponse(0, atr, null);
    }

    public DeviceResponse transceive(byte[] apdu) {
        if (!powered) return new DeviceResponse(ERROR_NOT_POWERED);
        if (apdu.length == 5 && apdu[1] == (byte) 0x84) {
            byte[] answer = new byte[(apdu[4] & 0xff) + 2];
            for (int i = 0; i < answer.length - 2; i++) answer[i] = counter++;
            answer[answer.length - 2] = (byte) 0x90;
            return new DeviceResponse(0, answer, null);
        }
        return new DeviceResponse(0, new byte[]{0x6D, 0x00}, null);
    }

    public int setSlotPower(byte state) {
        powered = state != 0 && inserted;
        return inserted ? 0 : ERROR_NO_CARD;
    }
}
