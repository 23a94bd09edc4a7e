/*
 * Enum singleton holding the ReaderService obtained through a bound service connection. It also
 * formats the current time and derives a device identifier from the telephony device id, falling
 * back to the wlan0 MAC address. The support and permission checks report true unconditionally.
 */
package com.branono.reader;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.service.ReaderService;
import com.branono.service.ReaderServiceStub;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 读卡工具
 */
public enum ReaderUtil {
    INSTANCE;

    private AtomicBoolean bound = new AtomicBoolean(false);

    /**
     * Set from the binder when the service connects and reset to null when it disconnects;
     * volatile so every thread sees the latest value.
     */
    volatile ReaderService readerService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i("ReaderUtil", "service start");
            readerService = ReaderServiceStub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i("ReaderUtil", "service stop");
            readerService = null;
        }
    };

    public String getCurrentTime() {
        // A new formatter is created on each call, so none is shared between threads, since
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date()) + "";
    }

    public static String getSerialNumber(android.content.Context context) {
        try {
            String sn;
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A null from getSystemService or getDeviceId raises NullPointerException, which
                // is caught below like a missing permission and leaves sn empty.
                @android.annotation.SuppressLint("MissingPermission") String serial = tm.getDeviceId().toUpperCase();
                sn = serial;
            } catch (SecurityException e) {
                Log.e("ReaderUtil", "没授予手机权限:" + e.getMessage());
                sn = "";
            } catch (NullPointerException e) {
                ThrowableExtension.printStackTrace(e);
                sn = "";
            }
            // An empty or "0" id falls back to the MAC; if that returns null, toUpperCase throws
            // and the outer catch returns the fixed message.
            if (sn.equals(null) || sn.equals("") || sn.equals("0")) {
                sn = getWlanMac();
            }
            return sn.toUpperCase();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "无法获取串号";
        }
    }

    public static String getWlanMac() {
        try {
            Iterator iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                NetworkInterface networkInterface = (NetworkInterface) iterator.next();
                // Only an interface named wlan0, in any letter case, is used.
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder builder = new StringBuilder();
                    int length = macBytes.length;
                    for (int i = 0; i < length; i++) {
                        byte b = macBytes[i];
                        // %02X of a Byte prints two uppercase digits and adds 256 to negatives, so
                        // bytes 0x0A and 0xFF become "0A:FF" once the last colon is removed.
                        builder.append(String.format("%02X:", new Object[]{Byte.valueOf(b)}));
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
        }
        // Reached when no wlan0 interface exists or listing the interfaces throws.
        return null;
    }


    public static boolean isSupported() {
        return true;
    }

    public static boolean checkPermission(Context context) {
        return true;
    }

}
