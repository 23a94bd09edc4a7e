// Stand-in for the vendor face-ID SDK (com.gzt.faceid5sdk, not served; its capture runs on a camera, a device):
// a capture request reports that the SDK can't be used here.
package com.gzt.faceid5sdk;

import android.content.Context;

import com.gzt.faceid5sdk.listener.ResultListener;

public class DetectionAuthentic {
    private final ResultListener listener;

    private DetectionAuthentic(ResultListener listener) {
        this.listener = listener;
    }

    public static DetectionAuthentic getInstance(Context context, ResultListener listener) {
        return new DetectionAuthentic(listener);
    }

    public void autenticateToCaptureAction(Context context, int actionCount, int timeoutMillis) {
        listener.onSDKUsingFail("faceid5", "face capture SDK not available");
    }
}
