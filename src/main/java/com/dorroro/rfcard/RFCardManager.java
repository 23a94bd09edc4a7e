/*
 * Singleton client for the card service that registers card-event callbacks and sends raw commands
 * or buffers. Once onBinderConnected stores the RFCard interface, calls go through it, and event
 * callbacks come back through CardStateListenerAdapter, which posts them onto mainHandler.
 */
package com.dorroro.rfcard;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.ErrorHelper;
import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceResponse;
import com.dorroro.service.DeviceService;

@DeviceName(serviceName = "centerm_device_rfcard", deviceName = "DeviceRFCardService")
public class RFCardManager extends DeviceService {
    public static final int FLAG_QUATERNARY = 4;
    public static final int FLAG_PRIMARY = 1;
    public static final int FLAG_SECONDARY = 2;
    public static final int FLAG_TERTIARY = 8;

    /**
     * Created on the first getInstance call; if the constructor throws, it stays null and the next
     * call tries again.
     */
    private static RFCardManager instance;
    private RFCard rfCard;

    /**
     * Bound to the main looper, so Runnables posted by CardStateListenerAdapter run on the main
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private RFCardManager(Context context) throws Exception {
        super(context);
    }

    /**
     * The Context from the first successful call is the one kept; later arguments are ignored.
     */
    public static RFCardManager getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new RFCardManager(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void stopSearch() {
        try {
            rfCard.stopSearch();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBinderConnected(IBinder iBinder) {
        rfCard = RFCardStub.asInterface(iBinder);
    }

    /**
     * Each call wraps the callback in a new adapter binder and hands it to the service; a
     * RemoteException is only printed, so the method then returns normally.
     */
    public void registerCallback(RFCardCallback callback) throws BaseDeviceException {
        try {
            CardStateListenerAdapter listener = new CardStateListenerAdapter(this, callback);
            DeviceResponse deviceResponse = rfCard.registerListener(listener);
            ErrorHelper.throwForCode(deviceResponse.getCode());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false on a RemoteException and true when throwForCode does not throw for the
     * returned code.
     */
    public boolean sendCommand(byte[] b) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(rfCard.sendCommand(b));
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }

    public boolean sendBuffer(byte[] b) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(rfCard.sendBuffer(b));
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }
}
