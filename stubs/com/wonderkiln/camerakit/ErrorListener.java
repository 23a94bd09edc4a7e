package com.wonderkiln.camerakit;

/**
 * Stand-in for CameraKit's ErrorListener: errors and events of a CameraView.
 */
public interface ErrorListener {
    void onError(Exception e);

    void onEvent(String name, String details);
}
