package com.dorroro.decode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorroro.camera.ScanCameraManager;
import com.dorroro.capture.CaptureActivity;
import com.dorroro.emv.ResourceIdLookup;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Drives the capture screen's decoding: asks the camera for a preview frame (message decodeWhat),
 * decodes it with zxing and hands a result to the activity, or asks for the next frame. The
 * restart_preview message starts the loop again.
 */
public final class DecodeHandler extends Handler {
    private final CaptureActivity activity;
    private final ScanCameraManager cameraManager;
    private final int decodeWhat;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;
    private boolean stopped;

    public DecodeHandler(CaptureActivity activity, ScanCameraManager cameraManager, int decodeWhat) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.decodeWhat = decodeWhat;
        cameraManager.requestPreviewFrame(this, decodeWhat);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            if (stopped || message.what != ResourceIdLookup.getResourceId(activity.getApplication(), "id", "restart_preview")) {
                return;
            }
            running = true;
        }
        if (message.what == decodeWhat) {
            Result result = decode((byte[]) message.obj, message.arg1, message.arg2);
            if (result != null) {
                running = false;
                activity.handleDecode(result, new Bundle());
                return;
            }
        } else if (message.what != ResourceIdLookup.getResourceId(activity.getApplication(), "id", "restart_preview")) {
            return;
        }
        cameraManager.requestPreviewFrame(this, decodeWhat);
    }

    private Result decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException notFound) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public void quitSynchronously() {
        stopped = true;
        running = false;
        removeMessages(decodeWhat);
    }
}
