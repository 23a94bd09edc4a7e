package com.renletro.bluetooth;

/** The reader's channel key, handed over after the china_telecom key exchange. */
public class Reader {
    static byte[] key;

    public static void setKey(byte[] key) {
        Reader.key = key;
    }
}
