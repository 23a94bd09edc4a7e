package com.dorroro.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;

/**
 * Stand-in for the terminal's device host (the system process that publishes the
 * "centerm_device_*" binders), which can't be had here. A stand-in device is published under its
 * service name with ServiceManager.addService, where DeviceService looks it up. It is published
 * behind a plain forwarding binder, so the clients reach it through their Proxy and the device
 * answers in its Stub's onTransact, as across processes.
 */
public class DeviceHost {

    public static void publish(String serviceName, Binder device) {
        ServiceManager.addService(serviceName, remote(device));
    }

    /** A device binder as another process would hand it out. */
    public static IBinder remote(Binder device) {
        return new RemoteEnd(device);
    }

    /** The far end of the binder: no local interface, every call is a transaction. */
    static class RemoteEnd extends Binder {
        private final Binder device;

        RemoteEnd(Binder device) {
            this.device = device;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return device.transact(code, data, reply, flags);
        }
    }
}
