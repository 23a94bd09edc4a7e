package com.dorroro.oled;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the terminal's two-row customer display (a device): it shows the GBK rows it is
 * sent, at most 16 bytes each, and refuses longer ones with -1.
 */
public class OledDevice extends OledStub {
    public String[] rows = {"", ""};

    public int getState() {
        return 0;
    }

    public int showText(byte[] first, byte[] second) {
        if (first.length > 16 || second.length > 16) return -1;
        try {
            rows = new String[]{new String(first, "GBK"), new String(second, "GBK")};
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
        return 0;
    }
}
