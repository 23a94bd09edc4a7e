package com.dorroro.nfc2;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.SystemClock;

import com.dorroro.codec4.FrameCodec;
import com.ralvivan.readcard.transport.NfcCardStandIn;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * An ID card for the SAM reads, made here: its four files (the holder text, the photo) and its
 * DN. It answers the SAM's APDUs in the NFC field or on a Bluetooth or USB reader. Tests that read
 * it run with NfcCardStandIn's or SppStandIn's shadows and {@link RealSleep}.
 */
public final class IdCardStandIn {

    /** The readers wait for the card on their own threads: SystemClock.sleep really sleeps here. */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public final byte[][] files = new byte[FrameCodec.selectReadLengths.length][];
    private final byte[] dn = new byte[32];
    private int selected = -1;

    public IdCardStandIn() {
        for (int i = 0; i < files.length; i++) {
            files[i] = new byte[FrameCodec.selectReadLengths[i]];
            Arrays.fill(files[i], (byte) (i + 1));
        }
        files[1] = holderText("张三", "1", "01", "19900102", "北京市东城区", "110101199001021234", "东城分局", "20200101", "20400101");
        for (int i = 0; i < dn.length; i++) {
            dn[i] = (byte) (i + 1);
        }
    }

    private static byte[] holderText(String... fields) {
        int[] sizes = {30, 2, 4, 16, 70, 36, 30, 16, 16};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            StringBuilder field = new StringBuilder(fields[i]);
            while (field.length() < sizes[i] / 2) {
                field.append(' ');
            }
            text.append(field);
        }
        return Arrays.copyOf(text.toString().getBytes(StandardCharsets.UTF_16LE), 256);
    }

    /** The card: its APDUs (SELECT 6002 then READ 32 gives the DN; the four files; GET CHALLENGE, INTERNAL and EXTERNAL AUTHENTICATE). */
    public byte[] card(byte[] apdu) {
        if (Arrays.equals(apdu, FrameCodec.selectBaseCommand)) {
            selected = -1;
            return new byte[]{(byte) 0x90, 0};
        }
        for (int i = 0; i < FrameCodec.selectCommands.length; i++) {
            if (Arrays.equals(apdu, FrameCodec.selectCommands[i])) {
                selected = i;
                return new byte[]{(byte) 0x90, 0};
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

    /** A Bluetooth or USB reader with the card on it: reader frames carry a two-byte length. */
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
        } else {
            answer = card(Arrays.copyOfRange(command, 2, command.length));
        }
        return FrameCodec.prependLength(answer);
    }

    /** The card put in the phone's NFC field, as the tag intent that tells of it (tech 2 is NFC-B). */
    public Intent inField(int tech) {
        NfcCardStandIn.tag(this::card);
        Tag tag = new Tag(new byte[]{1, 2, 3, 4}, new int[]{tech}, new Bundle[]{new Bundle()}, 1, 0L, null);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }
}
