/*
 * Base for device services. A constructor reads the service and device names from the subclass's
 * @DeviceName annotation and looks the binder up in ServiceManager, starting the service and
 * polling when the binder is absent. It then passes the binder to onBinderConnected and links a
 * DeathWatcher that repeats these steps after a crash. Subclasses therefore receive their binder
 * during super(), before their own field initializers run.
 */
package com.dorroro.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * 设备服务基类，所有的Service要继承该类
 **/

public abstract class DeviceService {
    private Context context;
    /**
     * Package-visible so that DeathWatcher can include it in its log message.
     */
    String serviceName;
    private String deviceName;

    public DeviceService(Context context) throws Exception {
        this.context = context;
        initNames();
        IBinder binder = bindService();
        onBinderConnected(binder);
        try {
            binder.linkToDeath(new DeathWatcher(this), 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public DeviceService(Context context, String serviceName) throws Exception {
        this.context = context;
        // The annotation is still required here, because initNames throws without it; only the
        // service name is then replaced.
        initNames();
        this.serviceName = serviceName;
        IBinder binder = bindService();
        onBinderConnected(binder);
        try {
            binder.linkToDeath(new DeathWatcher(this), 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置service名称
     *
     * @param serviceName service名
     * @param deviceName  device名
     */
    public void setNames(String serviceName, String deviceName) {
        this.serviceName = serviceName;
        this.deviceName = deviceName;
    }

    private void initNames() {
        // Both names are null while a constructor runs, so from there the annotation is always
        // read.
        if (serviceName != null && deviceName != null) {
            return;
        }
        Annotation annotation = getClass().getAnnotation(DeviceName.class);
        String serviceName = null;
        String deviceName = null;
        if (annotation instanceof DeviceName) {
            DeviceName deviceNameAnn = (DeviceName) annotation;
            serviceName = deviceNameAnn.serviceName();
            deviceName = deviceNameAnn.deviceName();
        }
        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(deviceName)) {
            throw new IllegalArgumentException("unknown DeviceName");
        }
        this.serviceName = serviceName;
        this.deviceName = deviceName;
    }

    IBinder bindService() throws Exception {
        IBinder binder = ServiceManager.getService(serviceName);
        // A missing or dead binder means the service is not running, so it is started and then
        // polled for.
        if (binder == null || !binder.isBinderAlive()) {
            startDeviceService();
        } else {
            return binder;
        }
        do {
            binder = ServiceManager.getService(serviceName);
            // Polls every 50 ms with no limit, blocking the caller, including a constructor, until
            // the service registers a live binder.
            Thread.sleep(50);
        } while (binder == null || !binder.isBinderAlive());
        return binder;
    }

    void startDeviceService() throws Exception {
        Intent intent = new Intent(deviceName);
        //兼容android 5.0以上
        int targetSdkVersion;
        targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // From Android 5.0, starting a service with an implicit intent throws, so the action is
        // first resolved to an explicit component.
        if (targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            intent = resolveService(context, intent);
            if (intent == null)
                throw new Exception("Device Service Doesn't exsist");
        }
        // startService returns null when no matching service exists.
        if (context.startService(intent) == null) {
            throw new Exception("Device Service Doesn't exsist");
        }
    }

    protected abstract void onBinderConnected(IBinder binder);

    /**
     * Turns an implicit service intent into an explicit one; zero or several matches give null.
     */
    public static Intent resolveService(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(intent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        Intent i = new Intent(intent);
        i.setComponent(component);

        return i;
    }
}
