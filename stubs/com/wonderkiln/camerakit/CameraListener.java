package com.wonderkiln.camerakit;

/**
 * Stand-in for CameraKit's CameraListener (com.wonderkiln:camerakit is not served): the callbacks
 * of a CameraView that the app overrides.
 */
public abstract class CameraListener {

    public void onCameraOpened() {
    }

    public void onCameraClosed() {
    }

    /** The JPEG bytes of the picture taken. */
    public void onPictureTaken(byte[] jpeg) {
    }
}
