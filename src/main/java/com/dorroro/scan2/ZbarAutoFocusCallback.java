/*
 * After every focus attempt, successful or not, schedules the activity's autofocus runnable on its
 * handler one second later, keeping focus cycling.
 */
package com.dorroro.scan2;

import android.hardware.Camera;

class ZbarAutoFocusCallback implements Camera.AutoFocusCallback {
    final ZbarScanActivity activity;

    ZbarAutoFocusCallback(ZbarScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        activity.handler.postDelayed(activity.autoFocusRunnable, 1000);
    }
}
