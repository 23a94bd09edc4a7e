/*
 * Exposes the remote authorize service as a ShareService. The constructor checks for a live
 * connection through the WuiServiceManager singleton, then looks up the authorize sub-service and
 * registers an AuthorizationCallback on it. Each forwarding method first runs ensureBound, which
 * rebinds when the cached proxy is dead. It then calls authService, logging any RemoteException
 * and returning false or null instead of throwing. Events from the service travel from
 * AuthorizationCallback through the main-looper handler into handleMessage, which passes the ID to
 * the IntCallback given to setCallback.
 */
package com.dorroro.binder2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.dorroro.api2.IntCallback;
import com.dorroro.api2.ShareService;
import com.dorroro.auth.AuthService;
import com.dorroro.auth.AuthServiceStub;
import com.dorroro.exception3.ApiException;
import com.dorroro.remote2.WeiposService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * base binder for ShareService
 */
final class AuthorizationManager implements Handler.Callback, ShareService {
    public static final String TAG = "AuthorizationManagerImp";
    /**
     * authorize service
     */
    static final String AUTHORIZE_SERVICE_NAME = "service_authorize";
    /**
     * message handler
     */
    Handler handler = null;
    /**
     * call back listener
     */
    private IntCallback listener;
    /**
     * service access
     */
    private AuthService authService;
    private String dialogAction = "weipos.intent.action.authorize_dialog";
    private String imageDir = "/sdcard/author/";
    /**
     * The same object is registered with the service on every bind, so there is one callback per
     * manager.
     */
    private AuthorizationCallback callback = new AuthorizationCallback(this);
    private WuiServiceManager serviceManager = (WuiServiceManager) WuiServiceManager.getInstance();

    /**
     * When the WUI service is not yet connected, the constructor returns unbound. The first
     * forwarding call then retries through ensureBound.
     */
    protected AuthorizationManager() throws ApiException {
        Log.i(TAG, "create " + TAG);
        if (!serviceManager.ensureConnected()) {
            return;
        }
        bindAuthService();
    }

    /**
     * bind the auth service if the service is installed
     */
    private void bindAuthService() {
        Log.i(TAG, "init " + TAG);
        WeiposService authServiceBinder = serviceManager.getWuiService();
        try {
            // Looks up the authorize sub-service by name from the WUI service. Callers reach here
            // only after ensureConnected has reported a live service.
            IBinder binder = authServiceBinder.getService(AUTHORIZE_SERVICE_NAME);
            if (binder != null) {
                authService = AuthServiceStub.asInterface(binder);
                handler = null;
                // The handler is built before registerCallback so that a callback arriving right
                // after registration finds one. It runs on the main looper with this object as its
                // Handler.Callback.
                handler = new Handler(Looper.getMainLooper(), this);
                authService.registerCallback(callback);
            } else {
                // A null binder means the WUI service offers no authorize capability. The message
                // reaches the connection listener through showError.
                serviceManager.showError(String.format(WuiServiceManager.UNSUPPORTED_FORMAT, "AuthorizationManager"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            serviceManager.showError(e.getMessage());
        }
    }

    /**
     * bind the service before use
     */
    private void ensureBound() {
        // Without a live WUI connection, authService is left untouched, so callers still see any
        // previously bound proxy, or null.
        if (!serviceManager.ensureConnected()) {
            return;
        }
        if (authService != null) {
            IBinder iBinder = authService.asBinder();
            // A cached proxy is reused only while its binder is alive and answers a ping;
            // otherwise it is dropped and looked up again.
            if (iBinder.isBinderAlive() && iBinder.pingBinder()) {
                return;
            } else {
                authService = null;
            }
        }
        bindAuthService();
        if (authService == null) {
            serviceManager.logServiceMissing(this.getClass().getName());
        }
    }

    public void setCallback(IntCallback callback) {
        listener = callback;
    }

    /**
     * Writes the bitmap as a PNG named bitName + ".png" under imageDir; for example, bitName "a"
     * gives /sdcard/author/a.png. mkdir creates only the last directory level, and the quality of
     * 100 has no effect for lossless PNG.
     */
    public void saveBitmap(String bitName, Bitmap mBitmap) {
        Log.i(TAG, "bitName: " + bitName + "   mBitmap:" + mBitmap);
        File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdir();
        }

        File f = new File(imageDir + bitName + ".png");
        try {
            // A createNewFile failure is only logged; whether the stream opens below decides if
            // writing goes ahead.
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened, the method returns without writing anything.
            return;
        }

        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * send a image share message
     */
    public void shareImage(String url, Bitmap data, int format, List targets) {
        // The bitmap is saved locally first, under the url as its file name, and then sent in a
        // map keyed by url to the remote shareImage.
        ensureBound();
        if (authService != null) {
            Map map = new HashMap();
            map.put(url, data);
            saveBitmap(url, data);
            try {
                authService.shareImage(url, map, format, targets);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * send a text share message
     */
    public void sendMessage(String msg, String appId, String pkg) {
        ensureBound();
        if (authService != null) {
            try {
                authService.sendMessage(msg, appId, pkg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isReady() {
        ensureBound();
        if (authService != null) {
            try {
                // These queries return false both when the service is unavailable and when the
                // remote call fails, the same value as a genuine false answer.
                return authService.isReady();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isInstalled(String appId) {
        ensureBound();
        if (authService != null) {
            try {
                return authService.isInstalled(appId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean hasAccess(String auth, String api) {
        ensureBound();
        if (authService != null) {
            try {
                return authService.hasAccess(auth, api);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public JSONObject getInfo() {
        ensureBound();
        if (authService != null) {
            try {
                // Null is returned if the remote call fails or if the reply is not valid JSON;
                // both exceptions are only logged.
                String json = authService.getInfo();
                try {
                    return new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean updateItem(String key, String value) {
        ensureBound();
        if (authService != null) {
            try {
                return authService.updateItem(key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void release() {
        // With handler cleared, AuthorizationCallback drops further events; a later
        // bindAuthService creates a new handler.
        handler = null;
        callback = null;
    }

    public boolean handleMessage(Message msg) {
        // msg.what is not checked; arg1 carries the ID that AuthorizationCallback stored.
        // Returning false lets the Handler's own handleMessage run as well.
        if (listener != null) {
            listener.onValue(msg.arg1);
        }
        return false;
    }
}
