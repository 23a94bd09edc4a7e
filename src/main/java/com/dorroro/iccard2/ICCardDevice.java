/*
 * Drives an IC card reader by wrapping each operation in a request object and passing it to the
 * inherited submit or submitWithTimeout. Every per-slot request carries the slot and the card
 * type. Replies come back as untyped objects and are cast to the expected result type, whose
 * accessor supplies the return value: slot states, the ATR bytes after power-on, or the card's
 * response to a command APDU.
 */
package com.dorroro.iccard2;

import com.dorroro.icreader.AtrInfo;
import com.dorroro.icreader.CardResponse;
import com.dorroro.icreader.CardSlotData;
import com.dorroro.icreader.CardSlotInfo;
import com.dorroro.icreader.CardSlotStatus;
import com.dorroro.icreader.CardSlotType;
import com.dorroro.icreader.CardStateInfo;
import com.dorroro.icreader.CardStateParser;
import com.dorroro.device9.DeviceType;
import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.iccard.ICCardModule;
import com.dorroro.iccard.ICCardSlot;
import com.dorroro.iccard.ICCardType;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ICCardDevice extends DeviceRequest implements ICCardModule {
    public ICCardDevice(Device device) {
        super(device);
    }

    public boolean isReady() {
        return true;
    }

    public String getDescription() {
        return null;
    }

    public String getName() {
        return null;
    }

    public DeviceType getDeviceType() {
        return DeviceType.COMMON_ICCARDREADER;
    }

    /**
     * The reply from submit is discarded here and in powerOff.
     */
    public void selectSlot(ICCardSlot slot, ICCardType type) {
        CardSlotType request = new CardSlotType(slot, type);
        submit(request);
    }

    public void powerOff(ICCardSlot slot, ICCardType type) {
        CardSlotInfo request = new CardSlotInfo(slot, type);
        submit(request);
    }

    public Map getSlotStates() {
        CardStateInfo request = new CardStateInfo();
        CardStateParser ret = (CardStateParser) submit(request);
        return ret.getSlotStates();
    }

    public byte[] powerOn(ICCardSlot slot, ICCardType type) {
        CardSlotStatus request = new CardSlotStatus(slot, type);
        AtrInfo ret = (AtrInfo) submit(request);
        return ret.getAtr();
    }

    public byte[] call(ICCardSlot slot, ICCardType type, byte[] cmdApdu,
            long timeout, TimeUnit unit) {
        // The caller's timeout is truncated to whole seconds, so 2500 ms becomes 2 s. The local
        // wait for the reply is that value plus 3 s, here 5 s, which keeps it longer than the time
        // the reader is given.
        int seconds = (int)unit.toSeconds(timeout);
        CardSlotData request = new CardSlotData(slot, type, cmdApdu);
        CardResponse ret = (CardResponse) submitWithTimeout(request, seconds + 3, TimeUnit.SECONDS);
        return ret.getResponseData();
    }

}
