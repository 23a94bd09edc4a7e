/*
 * Closes its ZbarScanActivity whenever a broadcast it is registered for arrives; the activity
 * registers it for "finishBarcodeAction", so other components can end the scan without a result
 * broadcast.
 */
package com.dorroro.scan2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorroro.log.Logger2;

public class ZbarFinishReceiver extends BroadcastReceiver {
    final ZbarScanActivity activity;

    public ZbarFinishReceiver(ZbarScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.info(this.getClass(), "进入finishBroadcastReceiver");
        Logger2.info(this.getClass(), "接收广播finishBarcodeAction");
        activity.closeScanner();
    }
}
