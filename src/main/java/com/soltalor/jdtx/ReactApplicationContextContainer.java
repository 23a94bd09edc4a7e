/*
 * Holds the most recent ReactApplicationContext for the whole process so that static callers can
 * emit JS device events. init creates the instance once, and later calls only swap in the new
 * context.
 */
package com.soltalor.jdtx;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactApplicationContextContainer {

    private ReactApplicationContext context = null;
    private static ReactApplicationContextContainer ourInstance = null;

    static ReactApplicationContextContainer init(ReactApplicationContext context) {
        if (ourInstance == null) {
            ourInstance = new ReactApplicationContextContainer(context);
        } else {
            ourInstance.context = context;
        }
        return ourInstance;
    }

    private ReactApplicationContextContainer(ReactApplicationContext context) {
        this.context = context;
    }

    public static void sendEvent(String eventName, WritableMap params) {
        // init must already have run, which ReactNativeManager's constructor does. While the
        // context is null, events are silently dropped.
        if (ourInstance.context == null) {
            return;
        }
        ourInstance.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
