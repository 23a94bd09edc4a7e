package com.dtr.zbar.build;

import android.hardware.Camera;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the ZBar scan library's frame decoder (vendor build with a native ZBar, not
 * served): decodes each preview frame with zxing (served) and hands the text to a(String). The
 * host answers the view sizes (c, b), the status bar height (e), the crop view (a) and the
 * camera holder (d).
 */
public abstract class MyPreviewCallBack implements Camera.PreviewCallback {
    public abstract void a(String text);

    public abstract int c();

    public abstract int b();

    public abstract int e();

    public abstract View a();

    public abstract CameraManager d();

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (data == null || data.length < size.width * size.height) {
            return;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                    size.width, size.height, false);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            a(result.getText());
        } catch (Exception notFound) {
            // no code in this frame: wait for the next one
        }
    }
}
