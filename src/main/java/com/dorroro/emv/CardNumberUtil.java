package com.dorroro.emv;

import java.nio.charset.StandardCharsets;

/**
 * The card number, expiry and service code of magnetic track 2 ("PAN=YYMMSSS..." in ASCII; the
 * chip's track-2 equivalent separates with 'D'), and the masked card number for logs and receipts.
 */
public class CardNumberUtil {
    private static String track2(byte[] data, int len) {
        return new String(data, 0, len, StandardCharsets.ISO_8859_1);
    }

    private static int separator(String track) {
        for (int i = 0; i < track.length(); i++) {
            char c = track.charAt(i);
            if (c == '=' || c == 'D' || c == 'd') {
                return i;
            }
        }
        return track.length();
    }

    public static String getCardNo(byte[] track2, int len) {
        String track = track2(track2, len);
        return track.substring(0, separator(track));
    }

    /** YYMM after the separator, or "" when the track is too short. */
    public static String getExpiredDate(byte[] track2) {
        String track = track2(track2, track2.length);
        int s = separator(track);
        return track.length() >= s + 5 ? track.substring(s + 1, s + 5) : "";
    }

    public static String getServiceCode(byte[] track2) {
        String track = track2(track2, track2.length);
        int s = separator(track);
        return track.length() >= s + 8 ? track.substring(s + 5, s + 8) : "";
    }

    /** The first six and last four digits with stars between, when mask is set. */
    public static String maskPan(String pan, boolean mask) {
        if (!mask || pan == null || pan.length() <= 10) {
            return pan;
        }
        StringBuilder sb = new StringBuilder(pan.substring(0, 6));
        for (int i = 10; i < pan.length(); i++) {
            sb.append('*');
        }
        return sb.append(pan.substring(pan.length() - 4)).toString();
    }
}
