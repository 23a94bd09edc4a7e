// Stand-in for a resident ID card (a device) and the Bluetooth, USB and NFC readers it is put on: its four
// files (the whole holder text block made from the fields given, the photo, the fingerprint) and its DN. It answers
// the SAM's APDUs in the NFC field (card), on a Senter Bluetooth or USB reader (reader), on an ST710
// reader (st710: the files the CardSDK hands to its decode server), on an SS628 reader (ss628: the
// holder's XML under the reader's 3DES key), on an IDR230 reader (idr230) and on an INVS300 reader (invs300:
// the text and photo files). With no card (present false) each reader answers as it does
// when nothing is on it. The start puts the card of -Dcard on the paired Bluetooth reader (README "Start").
package com.dorroro.standin;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.dorroro.codec4.FrameCodec;
import com.ralvivan.readcard.idcard2.IdCardParser;
import com.ralvivan.standin.NfcCardStandIn;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static com.ralvivan.readcard.idcard2.ByteUtil.concat;

public final class IdCardStandIn {

    /** The SS628 reader's default 3DES key, the one its client (com.brilavex.BtReaderClient.tStr) starts with. */
    private static final String SS628_KEY = "1EAA86638D60E1951EC51581F3AF3A15";
    /** The SS628 reader's SAM id and MAC. */
    private static final String SS628_SAM = "0501002012345678";
    private static final byte[] SS628_MAC = {(byte) 0xAA, (byte) 0xBB, (byte) 0xCC, 1, 2, 3};
    public final byte[][] files = new byte[FrameCodec.selectReadLengths.length][];
    private final byte[] dn = new byte[32];
    private final String[] fields;
    public volatile boolean present = true;
    private int selected = -1;
    private int invsStep;

    /**
     * A card of name, sex (1 male, 2 female), nation (01 Han), birth, address, number, office, start and end (yyyyMMdd),
     * and the added address (bytes 220-255, blank-filled; left out, they stay zero).
     */
    public IdCardStandIn(String... fields) {
        this.fields = fields;
        for (int i = 0; i < files.length; i++) {
            files[i] = new byte[FrameCodec.selectReadLengths[i]];
            Arrays.fill(files[i], (byte) (i + 1));
        }
        files[1] = holderText(fields);
        for (int i = 0; i < dn.length; i++) {
            dn[i] = (byte) (i + 1);
        }
    }

    private static byte[] holderText(String... fields) {
        int[] sizes = {30, 2, 4, 16, 70, 36, 30, 16, 16, 36};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            StringBuilder field = new StringBuilder(fields[i]);
            while (field.length() < sizes[i] / 2) {
                field.append(' ');
            }
            field.setLength(sizes[i] / 2);
            text.append(field);
        }
        return Arrays.copyOf(text.toString().getBytes(StandardCharsets.UTF_16LE), 256);
    }

    /** The card: its APDUs (SELECT 6002 then READ 32 gives the DN; the four files, or one whole with IdCardParser's block read; GET CHALLENGE, INTERNAL and EXTERNAL AUTHENTICATE). */
    public byte[] card(byte[] apdu) {
        if (!present) {
            return new byte[]{0x6A, (byte) 0x82};
        } else if (Arrays.equals(apdu, FrameCodec.selectBaseCommand)) {
            selected = -1;
            return new byte[]{(byte) 0x90, 0};
        }
        for (int i = 0; i < FrameCodec.selectCommands.length; i++) {
            if (Arrays.equals(apdu, FrameCodec.selectCommands[i])) {
                selected = i;
                return new byte[]{(byte) 0x90, 0};
            } else if (Arrays.equals(apdu, IdCardParser.readBlockCommands[i])) {
                return files[i];
            }
        }
        if (apdu[1] == (byte) 0xB0) {
            int offset = ((apdu[2] & 0xff) << 8) | (apdu[3] & 0xff);
            return selected < 0 ? Arrays.copyOf(dn, apdu[4]) : Arrays.copyOfRange(files[selected], offset, offset + (apdu[4] & 0xff));
        }
        switch (apdu[1]) {
            case (byte) 0x84:
            case (byte) 0x88:
                return new byte[]{1, 2, 3, 4, 5, 6, 7, 8, (byte) 0x90, 0};
            case (byte) 0x82:
                return new byte[]{(byte) 0x90, 0, 0};
            default:
                return new byte[]{(byte) 0x90, 0};
        }
    }

    /** A Bluetooth or USB reader with the card on it: reader frames carry a two-byte length; with no card, FF FF FF. */
    public byte[] reader(byte[] command) {
        if (Arrays.equals(command, FrameCodec.samInfoFrame) || Arrays.equals(command, FrameCodec.samStatusFrame)) {
            return null;
        }
        command = Arrays.copyOf(command, command[0] & 0xff);
        byte[] answer;
        if (command.length == 22 && command[2] == (byte) 0xAA) {
            answer = new byte[]{11, 12, 13, 14, 15, 16, 17, 18};
        } else if (Arrays.equals(command, FrameCodec.samControlFrame)) {
            answer = "SR-BT-0001".getBytes(StandardCharsets.US_ASCII);
        } else if (!present) {
            // no card answers the reader's find (REQB) or APDUs: the reader says so with FF FF FF, which the SDK reads as no card
            return new byte[]{-1, -1, -1};
        } else {
            answer = card(Arrays.copyOfRange(command, 2, command.length));
        }
        return FrameCodec.prependLength(answer);
    }

    /** An ST710 reader with the card on it: each file read answers the file after its length; no card, its status. */
    public byte[] st710(byte[] command) {
        for (int i = 0; i < IdCardParser.readBlockPrefixes.length; i++) {
            byte[] prefix = IdCardParser.readBlockPrefixes[i];
            if (command.length >= 2 + prefix.length
                    && Arrays.equals(Arrays.copyOfRange(command, 2, 2 + prefix.length), prefix)) {
                return IdCardParser.wrapWithHeader(present ? files[i] : new byte[]{0x6A, (byte) 0x82});
            }
        }
        return null;
    }

    /**
     * An SS628 reader with the card on it: 53 44 73 45 73, length, status, 00, data, XOR from the length on.
     * 0x23 gives its version, 0x10 its SAM id after ten bytes, 0x0e the card as Base64 of the holder's XML under its key,
     * 0x11 the same with status 91 after the reader's MAC; with no card it doesn't answer the read.
     */
    public byte[] ss628(byte[] command) {
        if (command[8] == 0x23) {
            return ss628Frame(0x90, "SS628".getBytes(StandardCharsets.US_ASCII));
        } else if (command[8] == 0x10) {
            return ss628Frame(0x90, Arrays.copyOf(concat(new byte[10], SS628_SAM.getBytes(StandardCharsets.US_ASCII)), 27));
        } else if (command[8] != 0x0e && command[8] != 0x11 || !present) {
            return null;
        }
        cn.com.ralvivan.model.IdentityCard card = IdCardParser.parseCard(files[1], 0);
        String xml = "<certificate><partyName>" + fields[0] + "</partyName><gender>" + fields[1] + "</gender><nation>"
                + card.ehtnic.split("/")[0] + "</nation><bornDay>" + fields[3] + "</bornDay><certAddress>" + fields[4]
                + "</certAddress><certNumber>" + fields[5] + "</certNumber><certOrg>" + fields[6] + "</certOrg><effDate>"
                + fields[7] + "</effDate><expDate>" + fields[8] + "</expDate></certificate>";
        byte[] plain = xml.getBytes(StandardCharsets.UTF_8);
        // whole 192-byte blocks, blank-filled: 256 Base64 characters each, so the length's low byte stays below 0x80
        byte[] padded = Arrays.copyOf(plain, (plain.length + 191) / 192 * 192);
        Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
        byte[] key = com.brilavex.Util.hexStringToBytes(SS628_KEY + SS628_KEY.substring(0, 16));
        try {
            byte[] data = android.util.Base64.encode(com.Evtator.iDRCtLib.Des3.des3EncodeCBC(key,
                    new byte[]{0, 1, 2, 3, 4, 5, 6, 7}, padded), android.util.Base64.NO_WRAP);
            return command[8] == 0x0e ? ss628Frame(0x90, data) : ss628Frame(0x91, concat(SS628_MAC, data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] ss628Frame(int status, byte[] data) {
        int length = 2 + data.length;
        byte[] frame = new byte[8 + length];
        System.arraycopy(new byte[]{0x53, 0x44, 0x73, 0x45, 0x73}, 0, frame, 0, 5);
        frame[5] = (byte) (length >> 8);
        frame[6] = (byte) length;
        frame[7] = (byte) status;
        System.arraycopy(data, 0, frame, 9, data.length);
        frame[frame.length - 1] = xor(frame, 5, frame.length - 1);
        return frame;
    }

    /**
     * An IDR230 reader: a 55 AA frame (64 bytes, XOR zero) asks its version, 30 FF 18; a read answers eight 55 bytes, type,
     * little-endian length, status (00, or 41 with no card) after three bytes, the text (and photo when asked, 44), two bytes, XOR.
     */
    public byte[] idr230(byte[] command) {
        if (command[0] == 0x55 && command[1] == (byte) 0xAA) {
            byte[] frame = Arrays.copyOf(new byte[]{0x55, (byte) 0xAA, 6, 0x30, (byte) 0xFF, 0x18, 1, 2}, 64);
            frame[8] = xor(frame, 0, 8);
            return frame;
        }
        byte[] card = !present ? new byte[0] : command[13] == 0x44 ? concat(files[1], files[2]) : files[1];
        byte[] frame = new byte[8 + 3 + 4 + card.length + 2 + 1];
        Arrays.fill(frame, 0, 8, (byte) 0x55);
        frame[8] = 1;
        frame[9] = (byte) (card.length + 6);
        frame[10] = (byte) ((card.length + 6) >> 8);
        frame[14] = (byte) (present ? 0 : 0x41);
        System.arraycopy(card, 0, frame, 15, card.length);
        frame[frame.length - 1] = xor(frame, 8, frame.length - 1);
        return frame;
    }

    /**
     * An INVS300 reader: its find, select and read commands come alike from the SDK (InvsUtil.getCmdData 4, 5, 7), so it
     * answers them in turn: AA AA AA 96 69, length, 00 00 status, data, XOR from the length on. Find answers 9F (80 with
     * no card), select 90, read 90 with the text's and photo's lengths, the text and the photo.
     */
    public byte[] invs300(byte[] command) {
        invsStep = present ? invsStep % 3 + 1 : 0;
        byte[] data = invsStep == 3 ? concat(new byte[]{1, 0, 4, 0}, concat(files[1], files[2])) : new byte[0];
        byte[] frame = new byte[7 + 3 + data.length + 1];
        System.arraycopy(new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69}, 0, frame, 0, 5);
        frame[5] = (byte) ((frame.length - 7) >> 8);
        frame[6] = (byte) (frame.length - 7);
        frame[9] = (byte) (invsStep == 0 ? 0x80 : invsStep == 1 ? 0x9F : 0x90);
        System.arraycopy(data, 0, frame, 10, data.length);
        frame[frame.length - 1] = xor(frame, 5, frame.length - 1);
        return frame;
    }

    private static byte xor(byte[] frame, int from, int to) {
        byte check = 0;
        for (int i = from; i < to; i++) {
            check ^= frame[i];
        }
        return check;
    }

    /** The card put in the phone's NFC field, as the tag intent that tells of it (tech 2 is NFC-B). */
    public Intent inField(int tech) {
        NfcCardStandIn.tag(this::card);
        Tag tag = new Tag(new byte[]{1, 2, 3, 4}, new int[]{tech}, new Bundle[]{new Bundle()}, 1, 0L, null);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }
}
