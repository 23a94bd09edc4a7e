package com.dorroro.rfcard;

import android.os.RemoteException;

import com.dorroro.deviceerror.RfCardException;
import com.dorroro.service.DeviceResponse;

/**
 * Stand-in for the terminal's contactless reader (a device). A card is brought to the field with
 * tap(type, uid) and taken away with remove(); the listener that registered hears both. An
 * activated card answers each APDU with its last two bytes echoed before 9000.
 */
public class RfCardDevice extends RFCardStub {
    public static final int ERROR_NO_CARD = new RfCardException((short) 0x82).encodeCode();
    private CardStateListener listener;
    private int cardType;
    private byte[] uid;
    private boolean active;
    public int sent;

    public void tap(int type, byte[] uid) throws RemoteException {
        this.cardType = type;
        this.uid = uid;
        if (listener != null) listener.onCardStateChanged(type, null);
    }

    public void remove() throws RemoteException {
        uid = null;
        active = false;
        if (listener != null) listener.onCardRemoved();
    }

    public int getType() {
        return uid == null ? ERROR_NO_CARD : cardType;
    }

    public int activate() {
        if (uid == null) return ERROR_NO_CARD;
        active = true;
        return 0;
    }

    public int sendCommand(byte[] data) {
        return sendBuffer(data);
    }

    public DeviceResponse transmit(byte[] apdu) {
        if (!active) return new DeviceResponse(ERROR_NO_CARD);
        int n = Math.min(2, apdu.length);
        byte[] answer = new byte[n + 2];
        System.arraycopy(apdu, apdu.length - n, answer, 0, n);
        answer[n] = (byte) 0x90;
        return new DeviceResponse(0, answer, null);
    }

    public DeviceResponse exchangeData(byte[] data) {
        return transmit(data);
    }

    public int getStatus() {
        return uid == null ? 0 : 1;
    }

    public DeviceResponse transceive(byte[] data) {
        return transmit(data);
    }

    public int sendBuffer(byte[] data) {
        if (!active) return ERROR_NO_CARD;
        sent += data.length;
        return 0;
    }

    public DeviceResponse getCardInfo() {
        return uid == null ? new DeviceResponse(ERROR_NO_CARD) : new DeviceResponse(0, uid, null);
    }

    public DeviceResponse readCard() {
        return getCardInfo();
    }

    public DeviceResponse registerListener(CardStateListener listener) {
        if (listener == null) return new DeviceResponse(new RfCardException(RfCardException.REGISTER_FAILED).encodeCode());
        this.listener = listener;
        return new DeviceResponse(0);
    }

    public void stopSearch() {
        listener = null;
    }
}
