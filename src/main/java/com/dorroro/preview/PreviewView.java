/*
 * Declares the camera preview API around a CameraScanner: open a preview onto a SurfaceHolder for
 * a camera position, set the preview size and framing rectangle, start, pause, stop and release
 * it, request frames and autofocus, and read back the framing rectangle and camera resolution. In
 * the form shown, each constructor and method body throws a RuntimeException with the message
 * "Stub!", so none of them returns a value or changes any state.
 */
package com.dorroro.preview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.dorroro.camera.CameraScanner;

/**
 * 摄像头预览
 */
public class PreviewView {

    /**
     * Throws before any field is set, so no PreviewView instance can be built from this code.
     */
    public PreviewView(Context context, CameraScanner cameraManager) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 打开预览
     * 
     * @param surfaceHolder
     *            预览目标视图控制句柄
     */
    public int openPreview(int camPosition, SurfaceHolder surfaceHolder) {
        throw new RuntimeException("Stub!");
    }

    public void start() {
        throw new RuntimeException("Stub!");
    }

    /**
     * 设置从摄像头中获取的图像大小
     */
    public void setPreviewSize(int width, int height) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 设置矩形框
     */
    public void setFramingRect(Rect rect) {
        throw new RuntimeException("Stub!");
    }

    /**
     * 停止预览
     */
    public void stop() {
        throw new RuntimeException("Stub!");
    }

    /**
     * 关闭预览
     */
    public void release() {
        throw new RuntimeException("Stub!");
    }

    public void requestPreviewFrame() {
        throw new RuntimeException("Stub!");
    }

    /**
     * 对焦
     */
    public void requestAutoFocus() {
        throw new RuntimeException("Stub!");
    }

    public void pause() {
        throw new RuntimeException("Stub!");
    }

    /**
     * 取得矩形框
     */
    public Rect getFramingRect() {
        throw new RuntimeException("Stub!");
    }

    public Point getCameraResolution() {
        throw new RuntimeException("Stub!");
    }
}
