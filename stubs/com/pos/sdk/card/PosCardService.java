package com.pos.sdk.card;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.utils.PosByteArray;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's card service "com.pos.service.card" (a device): a contact slot, a
 * contactless field and a swiper, each empty until a card is put there (inSlot, inField, swiped).
 * open names the readers to search, detectCard reports the first card found on them (contact, then
 * contactless, then swiped) or the search's timeout, and APDUs go to the card found. Published by
 * PosServiceManager.
 */
public class PosCardService {
    private static final PosCardService DEFAULT = new PosCardService();

    /**
     * A card: its reader category (1 contact, 2 contactless, 4 magnetic), the card type the
     * detection reports (5 an ID card), UID or ATR, and an ISO 7816 file system.
     */
    public static class Card {
        public final int category;
        public final int type;
        public final byte[] uid;
        public final byte[] atr;
        /** FCI by application id (hex), records by SFI * 256 + record number. */
        public final Map<String, byte[]> applications = new HashMap<>();
        public final Map<Integer, byte[]> records = new HashMap<>();
        /** The event its detection reports: 0 for 2 (an ID card's UID) or 1 (another card's), 130 a 13.56 MHz UID. */
        public int event;
        private final SecureRandom random = new SecureRandom();

        public Card(int category, int type, byte[] uid, byte[] atr) {
            this.category = category;
            this.type = type;
            this.uid = uid;
            this.atr = atr;
        }

        /** Answers SELECT by name, READ RECORD and GET CHALLENGE; data plus the status word. */
        public byte[] exchange(byte[] apdu) {
            int ins = apdu[1] & 0xFF;
            byte[] data = null;
            if (ins == 0xA4 && apdu.length > 5) {
                data = applications.get(hex(Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF))));
            } else if (ins == 0xB2) {
                data = records.get(((apdu[3] & 0xFF) >> 3) * 256 + (apdu[2] & 0xFF));
            } else if (ins == 0x84) {
                data = new byte[apdu.length > 4 && apdu[4] != 0 ? apdu[4] & 0xFF : 8];
                random.nextBytes(data);
            } else {
                return new byte[]{0x6D, 0x00};
            }
            if (data == null) {
                return new byte[]{0x6A, (byte) (ins == 0xB2 ? 0x83 : 0x82)};
            }
            byte[] reply = Arrays.copyOf(data, data.length + 2);
            reply[data.length] = (byte) 0x90;
            return reply;
        }
    }

    public Card inSlot;
    public Card inField;
    public Card swiped;
    private IPosCardListener listener;
    private int opened;
    private Card found;

    public static PosCardService getDefault() {
        return DEFAULT;
    }

    public void registerListener(IPosCardListener listener) {
        this.listener = listener;
    }

    public void unregisterListener(IPosCardListener listener) {
    }

    public synchronized int open(int category, Bundle bundle, IBinder token) {
        opened |= category;
        return 0;
    }

    /** Ends the search; the card found stays powered for its commands. */
    public synchronized int close(IBinder token) {
        opened = 0;
        return 0;
    }

    public synchronized int detectCard(Bundle bundle, int timeout) throws RemoteException {
        found = null;
        for (Card card : new Card[]{inSlot, inField, swiped}) {
            if (card != null && (opened & card.category) != 0) {
                found = card;
                Bundle extras = new Bundle();
                int event = card.event != 0 ? card.event : card.type == 5 ? 2 : 1;
                extras.putByteArray(event == 2 ? "sidcard-uid" : "picccard-1356-uid", card.uid);
                // event 2: a card came with its UID
                listener.onDetected(event, card.type, extras);
                return 0;
            }
        }
        listener.onError(PosCardManager.POSCARD_ERROR_DETECT_TIMEOUT, 0);
        return 0;
    }

    public synchronized int getCardInfo(int category, PosCardInfo info) {
        if (found == null || found.category != category) {
            return -1;
        }
        info.mCategory = category;
        info.mSerialNum = found.uid;
        info.mAttribute = found.atr;
        return 0;
    }

    /** Powers the contact card in the slot up again; it takes the APDUs that follow. */
    public synchronized int resetCard() {
        if (inSlot == null) {
            return -1;
        }
        found = inSlot;
        return 0;
    }

    public synchronized int transmitApduToCard(byte[] apdu, PosByteArray response, PosByteArray status) {
        if (!present() || found.category == PosCardManager.POSCARD_READER_CATEGORY_MAG || apdu.length < 4) {
            return -1;
        }
        byte[] reply = found.exchange(apdu);
        response.buffer = Arrays.copyOf(reply, reply.length - 2);
        response.len = reply.length - 2;
        status.buffer = Arrays.copyOfRange(reply, reply.length - 2, reply.length);
        status.len = 2;
        return 0;
    }

    public synchronized int removeCard(Bundle bundle) {
        found = null;
        return 0;
    }

    /** A command to the contactless card: its data and status word together. */
    public synchronized int PiccCardTransmitCmd(byte[] command, PosByteArray response) {
        if (!present() || found.category != PosCardManager.POSCARD_READER_CATEGORY_PICC) {
            return -1;
        }
        response.buffer = found.exchange(command);
        response.len = response.buffer.length;
        return 0;
    }

    /** A command to the ID card: its data (tag 0x90) and status word (tag 0x91) as TLV objects. */
    public synchronized int SidCardTransmitCmd(byte[] command, PosByteArray response) {
        if (!present() || found.type != 5) {
            return -1;
        }
        byte[] reply = found.exchange(command);
        int n = reply.length - 2;
        byte[] tlv = new byte[n + 6];
        tlv[0] = (byte) 0x90;
        tlv[1] = (byte) n;
        System.arraycopy(reply, 0, tlv, 2, n);
        tlv[n + 2] = (byte) 0x91;
        tlv[n + 3] = 2;
        tlv[n + 4] = reply[n];
        tlv[n + 5] = reply[n + 1];
        response.buffer = tlv;
        response.len = tlv.length;
        return 0;
    }

    /** The card found is still where it was found: one taken away answers no more. */
    private boolean present() {
        return found != null && (found == inSlot || found == inField || found == swiped);
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02X", b));
        }
        return s.toString();
    }
}
