package com.dorroro.service;

import android.os.IBinder;
import android.os.ServiceManager;

import com.pos.sdk.servicemanager.PosServiceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's ServiceManager (robolectric.properties names it for every run): Robolectric's drops
 * what addService is given; this one keeps it, so the device host's binders are found by name.
 * The POS terminal's own services ("com.pos.service.*") start with the terminal's service manager,
 * as on the device, so their first lookup starts it. Everything else is Robolectric's.
 */
@Implements(value = ServiceManager.class, isInAndroidSdk = false)
public class ShadowDeviceServiceManager extends ShadowServiceManager {
    private static final Map<String, IBinder> added = new HashMap<>();

    @Implementation
    protected static void addService(String name, IBinder service) {
        added.put(name, service);
    }

    @Implementation
    protected static IBinder getService(String name) {
        if (name.startsWith("com.pos.service.")) {
            PosServiceManager.getDefault();
        }
        IBinder binder = added.get(name);
        return binder != null ? binder : ShadowServiceManager.getService(name);
    }
}
