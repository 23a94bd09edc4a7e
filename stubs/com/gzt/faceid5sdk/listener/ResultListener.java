// Stand-in for the vendor face-ID SDK (com.gzt.faceid5sdk, not served): the capture callbacks.
package com.gzt.faceid5sdk.listener;

import com.oliveapp.libimagecapture.datatype.DetectedRect;

public interface ResultListener {
    void onIDCardAutoCaptured(byte[] imageData);

    void onIDCardImageCaptured(byte[] imageData, DetectedRect idCardLocation);

    void onFaceImageCaptured(byte[] imageData);

    void onSDKUsingFail(String sdkmod, String errormsg);
}
