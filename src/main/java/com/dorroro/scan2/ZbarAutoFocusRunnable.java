/*
 * Starts the next autofocus cycle only while scanEnabled is true; clearing that flag in
 * ZbarScanActivity ends the one-second focus loop.
 */
package com.dorroro.scan2;

class ZbarAutoFocusRunnable implements Runnable {
    final ZbarScanActivity activity;

    ZbarAutoFocusRunnable(ZbarScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.scanEnabled) {
            activity.camera.autoFocus(activity.autoFocusCallback);
        }
    }
}
