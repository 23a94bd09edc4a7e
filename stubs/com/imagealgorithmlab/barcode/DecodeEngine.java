package com.imagealgorithmlab.barcode;

import android.content.Context;

/**
 * Stand-in for the vendor barcode engine's licence activation (not served). Like a licence
 * server that can't be reached, it accepts no key: the engine stays unlicensed and decodes
 * nothing.
 */
public final class DecodeEngine {
    private static boolean licensed;

    private DecodeEngine() {
    }

    public static boolean init(Context context, String licenseKey) {
        licensed = false;
        return licensed;
    }

    public static boolean isLicensed() {
        return licensed;
    }
}
