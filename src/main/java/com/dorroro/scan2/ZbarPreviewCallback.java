/*
 * Connects the zbar preview callback to ZbarScanActivity: the accessor overrides return the
 * activity's container width and height, status bar height, crop view and camera manager. The
 * string callback clears scanEnabled to stop autofocus, resets the inactivity timer, broadcasts
 * the result and closes the activity.
 */
package com.dorroro.scan2;

import android.view.View;

import com.dtr.zbar.build.CameraManager;
import com.dtr.zbar.build.MyPreviewCallBack;

class ZbarPreviewCallback extends MyPreviewCallBack {
    final ZbarScanActivity activity;

    ZbarPreviewCallback(ZbarScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String s) {
        activity.scanEnabled = false;
        activity.inactivityTimer.onActivity();
        activity.sendBarcodeResult(s);
        activity.resultFound = true;
    }

    @Override
    public int c() {
        return activity.captureContainer.getWidth();
    }

    @Override
    public int b() {
        return activity.captureContainer.getHeight();
    }

    @Override
    public int e() {
        return activity.getStatusBarHeight();
    }

    @Override
    public View a() {
        return activity.captureCropView;
    }

    @Override
    public CameraManager d() {
        return activity.cameraManager;
    }
}
