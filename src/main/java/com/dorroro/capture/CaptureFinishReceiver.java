/*
 * Closes its CaptureActivity whenever a broadcast it is registered for arrives; CaptureActivity
 * registers it for "finishBarcodeAction", so other components can end the scan without a result
 * broadcast.
 */
package com.dorroro.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorroro.log.Logger2;

public class CaptureFinishReceiver extends BroadcastReceiver {
    final CaptureActivity activity;

    public CaptureFinishReceiver(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.info(this.getClass(), "进入finishBroadcastReceiver");
        Logger2.info(this.getClass(), "接收广播finishBarcodeAction");
        activity.closeScanner();
    }
}
