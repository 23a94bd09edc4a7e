package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for CameraKit's CameraView (com.wonderkiln:camerakit is not served, and a camera is a
 * device). It shows a grey preview; captureImage hands a JPEG of the preview's size to the camera
 * listener, as the real view does once the sensor has taken the picture.
 */
public class CameraView extends FrameLayout {
    private CameraListener cameraListener;
    private ErrorListener errorListener;
    private int method;
    private boolean cropOutput;
    private boolean started;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setCropOutput(boolean cropOutput) {
        this.cropOutput = cropOutput;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void start() {
        started = true;
        if (cameraListener != null) {
            cameraListener.onCameraOpened();
        }
    }

    public void stop() {
        started = false;
        if (cameraListener != null) {
            cameraListener.onCameraClosed();
        }
    }

    public void captureImage() {
        if (!started) {
            if (errorListener != null) {
                errorListener.onError(new IllegalStateException("camera not started"));
            }
            return;
        }
        Bitmap picture = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (cameraListener != null) {
            cameraListener.onPictureTaken(out.toByteArray());
        }
    }
}
