/*
 * Reacts to the death of a device service's binder by starting the service again, rebinding,
 * handing the new binder to the subclass and re-registering itself on it.
 */
package com.dorroro.service;

import android.os.IBinder;
import android.util.Log;

/**
 * 设备服务Binder死亡通知
 **/

class DeathWatcher implements IBinder.DeathRecipient {
    final DeviceService service;

    DeathWatcher(DeviceService service) {
        this.service = service;
    }

    @Override
    public void binderDied() {
        Log.e("_DeathNote_", service.serviceName + "  is dead, restart it");
        try {
            service.startDeviceService();
            IBinder binder = service.bindService();
            service.onBinderConnected(binder);
            // The old link ends with the dead binder, so the new binder needs its own.
            binder.linkToDeath(this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
