package com.dtr.zbar.build;

import android.content.Context;
import android.hardware.Camera;

import java.io.IOException;

/**
 * Stand-in for the ZBar scan library's camera holder (vendor build, not served): opens the back
 * camera in portrait and releases it.
 */
public class CameraManager {
    private final Context context;
    private Camera camera;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver() throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setDisplayOrientation(90);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
