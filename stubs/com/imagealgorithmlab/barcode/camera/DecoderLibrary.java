package com.imagealgorithmlab.barcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

import com.imagealgorithmlab.barcode.DecodeEngine;

/**
 * Stand-in for the vendor barcode engine's camera and decoder (not served): a camera preview
 * view and the decoding switch. Results reach the callback only from a licensed engine, which
 * the DecodeEngine stand-in never is.
 */
public final class DecoderLibrary {
    /** Receives each decoded text. */
    public interface DecoderLibraryCallBack {
        void a(String text);
    }

    private static DecoderLibrary shared;

    private final SurfaceView preview;
    private Camera camera;
    private DecoderLibraryCallBack callback;
    private boolean decoding;

    private DecoderLibrary(Context context) {
        preview = new SurfaceView(context);
    }

    public static synchronized DecoderLibrary sharedObject(Context context) {
        if (shared == null) {
            shared = new DecoderLibrary(context);
        }
        return shared;
    }

    public void setCallback(DecoderLibraryCallBack callback) {
        this.callback = callback;
    }

    public View getCameraPreview() {
        return preview;
    }

    public void startCameraPreview() {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            camera = null;
        }
    }

    public void stopCameraPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startDecoding() {
        decoding = DecodeEngine.isLicensed() && callback != null;
    }

    public void stopDecoding() {
        decoding = false;
    }
}
