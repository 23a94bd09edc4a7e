/*
 * Implements Android's legacy Camera.PreviewCallback, which hands each preview frame's bytes to
 * onPreviewFrame, and keeps the CameraScanner given at construction in a final field.
 */
package com.dorroro.camera;

import android.hardware.Camera;

public class PreviewFrameListener implements Camera.PreviewCallback
{
    final CameraScanner scanner;

    public PreviewFrameListener(CameraScanner scanner, boolean af)
    {
        this.scanner = scanner;
        throw new RuntimeException("Stub!");
    }

    @Override
    public void onPreviewFrame(byte[] frameBuffer, Camera cam)
    {
        throw new RuntimeException("Stub!");
    }
}
