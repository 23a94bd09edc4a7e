package com.pos.device;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the POS device SDK's start-up (the terminal can't be had): there is nothing to
 * start, so the callback hears at once that the SDK is ready.
 */
public class SDKManager {
    public static void init(Context context, Bundle modules, SDKManagerCallback callback) {
        callback.a();
    }
}
