/*
 * Declares four native methods whose library loads once, when the class initializes.
 */
package com.telvetor;

import android.util.Log;

public class invswlt {
    public static native void sm3(byte[] input, int length, byte[] output);

    public static native void sm4enc(byte[] key, byte[] input, int length, byte[] output);

    public static native void sm4dec(byte[] key, byte[] input, int length, byte[] output);

    public static native byte[] Wlt2Bmp(byte[] wlt);

    static {
        // A missing library only logs, so the class still loads, but native calls later throw
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("");
        } catch (UnsatisfiedLinkError e) {
            Log.d("invs", "invs wlt library not found!");
        }

    }
}
